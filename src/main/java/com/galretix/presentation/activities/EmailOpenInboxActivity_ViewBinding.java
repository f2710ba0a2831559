/*
 * Connects EmailOpenInboxActivity's annotated fields and handlers to the views of its layout. The
 * constructor finds each required view by id, casts it, and assigns it to the activity. It also
 * wires a text watcher on the code field to onTextChanged and a debounced click listener on the
 * button to loginWithCode. unbind clears the activity's view fields and removes both listeners,
 * and can run only once.
 */
package com.galretix.presentation.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class EmailOpenInboxActivity_ViewBinding implements Unbinder {
  private EmailOpenInboxActivity target;

  /**
   * These references are kept so that unbind can detach exactly the listeners added here.
   */
  private View loginCodeEditView;
  private TextWatcher loginCodeTextWatcher;
  private View loginCodeButtonView;

  public EmailOpenInboxActivity_ViewBinding(EmailOpenInboxActivity target) {
    // The decor view is used as the search root, so this constructor requires setContentView to
    // have run already.
    this(target, target.getWindow().getDecorView());
  }

  public EmailOpenInboxActivity_ViewBinding(final EmailOpenInboxActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mEmailExplanation = Utils.findRequiredViewAsType(source, R.id.email_explanation, "field 'mEmailExplanation'", TextView.class);
    target.mCheckEmail = Utils.findRequiredViewAsType(source, R.id.email_big, "field 'mCheckEmail'", TextView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.sign_in_background_view, "field 'mBackgroundView'", ImageView.class);
    // findRequiredView throws when the id is missing from the layout. castView then throws when
    // the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.login_code_input, "field 'mLoginCodeEdit' and method 'onTextChanged'");
    target.mLoginCodeEdit = Utils.castView(view, R.id.login_code_input, "field 'mLoginCodeEdit'", EditText.class);
    loginCodeEditView = view;
    // Only onTextChanged reaches the activity, carrying just the current text; the other watcher
    // callbacks do nothing.
    loginCodeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(loginCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.login_code_button, "field 'mLoginCodeButton' and method 'loginWithCode'");
    target.mLoginCodeButton = Utils.castView(view, R.id.login_code_button, "field 'mLoginCodeButton'", Button.class);
    loginCodeButtonView = view;
    // The debounced listener drops rapid repeat taps on the login button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginWithCode();
      }
    });
    // The color is read once from the view's context. Being an int, it needs no clearing in
    // unbind.
    target.mColorPrimary = ContextCompat.getColor(source.getContext(), R.color.colorPrimary);
  }

  @Override
  public void unbind() {
    EmailOpenInboxActivity target = this.target;
    // The target is nulled before anything else, so a repeated unbind throws here instead of
    // reaching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mEmailExplanation = null;
    target.mCheckEmail = null;
    target.mBackgroundView = null;
    target.mLoginCodeEdit = null;
    target.mLoginCodeButton = null;

    ((TextView) loginCodeEditView).removeTextChangedListener(loginCodeTextWatcher);
    loginCodeTextWatcher = null;
    loginCodeEditView = null;
    // Removing the watcher and the click listener keeps these views from calling back into the
    // activity after unbind.
    loginCodeButtonView.setOnClickListener(null);
    loginCodeButtonView = null;
  }
}
