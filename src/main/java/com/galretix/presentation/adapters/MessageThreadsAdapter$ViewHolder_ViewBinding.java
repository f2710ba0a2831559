/*
 * Connects a MessageThreadsAdapter.ViewHolder to the views of its row. The constructor looks up
 * four views by id and stores them in the holder's fields, along with a list of the three text
 * views. unbind later clears those fields again, and it works only once per binding.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class MessageThreadsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageThreadsAdapter.ViewHolder target;

  /**
   * Each required lookup fails with an exception if source has no view with that id or the view
   * has another type, so the row layout must contain all four ids.
   */
  @UiThread
  public MessageThreadsAdapter$ViewHolder_ViewBinding(MessageThreadsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mUsername = Utils.findRequiredViewAsType(source, R.id.message_thread_user_name, "field 'mUsername'", TextView.class);
    target.mLastMessage = Utils.findRequiredViewAsType(source, R.id.message_thread_last, "field 'mLastMessage'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.message_thread_time, "field 'mTime'", TextView.class);
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar_thread, "field 'mUserAvatar'", ImageView.class);
    // The same three text views are looked up a second time. As a result, mAllViews holds the same
    // objects as mUsername, mLastMessage and mTime, and listFilteringNull drops any null entry
    // from the list.
    target.mAllViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.message_thread_user_name, "field 'mAllViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.message_thread_last, "field 'mAllViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.message_thread_time, "field 'mAllViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageThreadsAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.mUsername = null;
    target.mLastMessage = null;
    target.mTime = null;
    target.mUserAvatar = null;
    target.mAllViews = null;
  }
}
