/*
 * Links the text, time, username, image, avatar and container views of a
 * ThreadMessagesAdapter.ThreadMessageViewHolder to its row, and unbind() releases them all in one
 * pass.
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

public class ThreadMessagesAdapter$ThreadMessageViewHolder_ViewBinding implements Unbinder {
  private ThreadMessagesAdapter.ThreadMessageViewHolder target;

  @UiThread
  public ThreadMessagesAdapter$ThreadMessageViewHolder_ViewBinding(
      ThreadMessagesAdapter.ThreadMessageViewHolder target, View source) {
    this.target = target;

    // Each of the four message layouts this holder serves must contain every required id here;
    // otherwise construction throws and names the field.
    target.mUserMessageTextView = Utils.findRequiredViewAsType(source, R.id.textview_message, "field 'mUserMessageTextView'", TextView.class);
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.textview_time, "field 'mTimeTextView'", TextView.class);
    target.mUsernameTextView = Utils.findRequiredViewAsType(source, R.id.textview_username, "field 'mUsernameTextView'", TextView.class);
    // Optional lookups leave the field null when the layout lacks the id. The adapter checks
    // mMessageUserAvatar for null before using it.
    target.mImageMessage = Utils.findOptionalViewAsType(source, R.id.image_message, "field 'mImageMessage'", ImageView.class);
    target.mMessageUserAvatar = Utils.findOptionalViewAsType(source, R.id.message_user_avatar, "field 'mMessageUserAvatar'", ImageView.class);
    target.mContainerMessage = Utils.findRequiredView(source, R.id.container_message, "field 'mContainerMessage'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadMessagesAdapter.ThreadMessageViewHolder target = this.target;
    // Calling unbind() twice throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserMessageTextView = null;
    target.mTimeTextView = null;
    target.mUsernameTextView = null;
    target.mImageMessage = null;
    target.mMessageUserAvatar = null;
    target.mContainerMessage = null;
  }
}
