/*
 * Fills the four row views of a CallLogsAdapter.ViewHolder from the inflated row, and unbind()
 * nulls them again. A second unbind() throws because target is already null.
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

public class CallLogsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CallLogsAdapter.ViewHolder target;

  /**
   * Called with the row's item view; every id must be found under it, or construction fails.
   */
  @UiThread
  public CallLogsAdapter$ViewHolder_ViewBinding(CallLogsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup also checks the view's class, so a layout change to another widget type fails
    // here.
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.call_log_user_name, "field 'mUsername'", TextView.class);
    target.mDetails = Utils.findRequiredViewAsType(source, R.id.call_log_details, "field 'mDetails'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.call_log_time, "field 'mTime'", TextView.class);
    target.mUserAvatar = Utils.findRequiredViewAsType(source, R.id.call_log_user_avatar, "field 'mUserAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogsAdapter.ViewHolder target = this.target;
    // Rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUsername = null;
    target.mDetails = null;
    target.mTime = null;
    target.mUserAvatar = null;
  }
}
