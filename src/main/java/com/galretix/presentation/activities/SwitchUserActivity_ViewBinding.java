/*
 * Connects SwitchUserActivity's toolbar, text fields and logout button to the views of its layout,
 * and wires a click on the logout view to the activity's logout method. unbind clears those
 * fields, removes the listener, and can run only once per instance.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class SwitchUserActivity_ViewBinding implements Unbinder {
  private SwitchUserActivity target;

  private View logoutView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public SwitchUserActivity_ViewBinding(SwitchUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SwitchUserActivity_ViewBinding(final SwitchUserActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.switch_info_title, "field 'mInfoTitle'", TextView.class);
    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.switch_info_text, "field 'mInfoText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.switch_logout_button, "field 'mLogoutButton' and method 'logout'");
    target.mLogoutButton = Utils.castView(view, R.id.switch_logout_button, "field 'mLogoutButton'", TextView.class);
    logoutView = view;
    // Clicks arriving in quick succession are ignored by the debouncing listener; each accepted
    // click calls logout, which sends a new request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  public void unbind() {
    SwitchUserActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mInfoTitle = null;
    target.mInfoText = null;
    target.mLogoutButton = null;

    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
