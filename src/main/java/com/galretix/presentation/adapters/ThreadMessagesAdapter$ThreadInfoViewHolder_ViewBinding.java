/*
 * Links the one message TextView of a ThreadMessagesAdapter.ThreadInfoViewHolder to its row and
 * releases it on unbind().
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class ThreadMessagesAdapter$ThreadInfoViewHolder_ViewBinding implements Unbinder {
  private ThreadMessagesAdapter.ThreadInfoViewHolder target;

  @UiThread
  public ThreadMessagesAdapter$ThreadInfoViewHolder_ViewBinding(
      ThreadMessagesAdapter.ThreadInfoViewHolder target, View source) {
    this.target = target;

    // This is a required lookup, so the date and info layouts this holder inflates must both
    // contain a textview_message view, or this throws.
    target.mUserMessageTextView = Utils.findRequiredViewAsType(source, R.id.textview_message, "field 'mUserMessageTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadMessagesAdapter.ThreadInfoViewHolder target = this.target;
    // A second unbind() throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserMessageTextView = null;
  }
}
