/*
 * Fills the annotated view fields of LoginMentorActivity from a root view and connects the
 * password field's editor action to onDonePressed. unbind reverses both steps. The one-argument
 * constructor uses the window's decor view as the root. Every lookup is required, so a missing id
 * or a view of the wrong type fails during construction. unbind works only once, and a second call
 * throws.
 */
package com.galretix.presentation.activities;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galretix.R;

public class LoginMentorActivity_ViewBinding implements Unbinder {
  private LoginMentorActivity target;

  /**
   * Kept so that unbind can remove the listener it attached.
   */
  private View userPasswordView;

  public LoginMentorActivity_ViewBinding(LoginMentorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginMentorActivity_ViewBinding(final LoginMentorActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mUserNameLogin = Utils.findRequiredViewAsType(source, R.id.user_name_login, "field 'mUserNameLogin'", TextInputEditText.class);
    // Looked up as a plain view first because the same view fills a field and also receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.user_password, "field 'mPasswordLogin' and method 'onDonePressed'");
    target.mPasswordLogin = Utils.castView(view, R.id.user_password, "field 'mPasswordLogin'", TextInputEditText.class);
    userPasswordView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Passes the activity's answer back, so Done is consumed and other actions fall through.
        return target.onDonePressed(v, actionId, event);
      }
    });
    target.mUserNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout_username, "field 'mUserNameTextInputLayout'", TextInputLayout.class);
    target.mPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout_password, "field 'mPasswordTextInputLayout'", TextInputLayout.class);
    target.mLoginTitle = Utils.findRequiredViewAsType(source, R.id.login_title, "field 'mLoginTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginMentorActivity target = this.target;
    // target is set to null on the first call, which is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mUserNameLogin = null;
    target.mPasswordLogin = null;
    target.mUserNameTextInputLayout = null;
    target.mPasswordTextInputLayout = null;
    target.mLoginTitle = null;

    ((TextView) userPasswordView).setOnEditorActionListener(null);
    userPasswordView = null;
  }
}
