/*
 * Fills LoginCodeActivity's six view fields from a view tree by id and connects the code button's
 * click to loginWithCode. unbind nulls those fields and detaches that listener, and it can run
 * only once.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class LoginCodeActivity_ViewBinding implements Unbinder {
  private LoginCodeActivity target;

  private View loginCodeButtonView;

  public LoginCodeActivity_ViewBinding(LoginCodeActivity target) {
    // Searches the window's decor view, so the layout must be set first. A missing id makes the
    // required-view lookups fail with the quoted field name.
    this(target, target.getWindow().getDecorView());
  }

  public LoginCodeActivity_ViewBinding(final LoginCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mLoginCodeTitle = Utils.findRequiredViewAsType(source, R.id.login_code_title, "field 'mLoginCodeTitle'", TextView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.sign_in_background_view, "field 'mBackgroundView'", ImageView.class);
    target.mLoginCodeEdit = Utils.findRequiredViewAsType(source, R.id.login_code_input, "field 'mLoginCodeEdit'", EditText.class);
    // The button is both stored as a field and given a click listener, so its view is also kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.login_code_button, "field 'mLoginCodeButton' and method 'loginWithCode'");
    target.mLoginCodeButton = Utils.castView(view, R.id.login_code_button, "field 'mLoginCodeButton'", Button.class);
    loginCodeButtonView = view;
    // Rapid repeat taps are debounced, so one tap starts a single splash-screen intent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWithCode();
      }
    });
  }

  @Override
  public void unbind() {
    LoginCodeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mLoginCodeTitle = null;
    target.mBackgroundView = null;
    target.mLoginCodeEdit = null;
    target.mLoginCodeButton = null;

    // Detaching the listener drops its reference to the activity.
    loginCodeButtonView.setOnClickListener(null);
    loginCodeButtonView = null;
  }
}
