/*
 * Connects EmailMagicLoginActivity's annotated fields and handlers to the views of its layout. The
 * constructor looks up each required view by id, casts it, and stores it in the activity. It also
 * attaches a debounced click listener to the start button and a text watcher to the email field.
 * unbind reverses this once, nulling the activity's view fields and detaching both listeners.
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

public class EmailMagicLoginActivity_ViewBinding implements Unbinder {
  private EmailMagicLoginActivity target;

  /**
   * These references are kept so that unbind can detach the listeners attached here.
   */
  private View startButtonView;
  private View emailEditView;
  private TextWatcher emailEditTextWatcher;

  public EmailMagicLoginActivity_ViewBinding(EmailMagicLoginActivity target) {
    // The window's decor view is the search root, so this constructor must run after
    // setContentView or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public EmailMagicLoginActivity_ViewBinding(final EmailMagicLoginActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // findRequiredView throws if the id is absent, with a message naming the field and the method
    // that depend on it. castView then throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.start_button, "field 'mStartButton' and method 'navigateToLogin'");
    target.mStartButton = Utils.castView(view, R.id.start_button, "field 'mStartButton'", Button.class);
    startButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which limits
    // duplicate requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateToLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_input, "field 'mEmailEdit' and method 'onTextChanged'");
    target.mEmailEdit = Utils.castView(view, R.id.email_input, "field 'mEmailEdit'", EditText.class);
    emailEditView = view;
    // Only onTextChanged is forwarded, and only with the current text; the start, count and after
    // values are dropped.
    emailEditTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(emailEditTextWatcher);
    target.mEmailInputView = Utils.findRequiredView(source, R.id.email_layout, "field 'mEmailInputView'");
    target.mLoadingSpinner = Utils.findRequiredView(source, R.id.loading_spinner, "field 'mLoadingSpinner'");
    target.mEnterEmailExplanation = Utils.findRequiredViewAsType(source, R.id.enter_email_text, "field 'mEnterEmailExplanation'", TextView.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.sign_in_background_view, "field 'mBackgroundView'", ImageView.class);
    // The color is resolved once through the view's context. Being a primitive, it is not cleared
    // in unbind.
    target.mColorPrimary = ContextCompat.getColor(source.getContext(), R.color.colorPrimary);
  }

  @Override
  public void unbind() {
    EmailMagicLoginActivity target = this.target;
    // target is cleared first, so a second call to unbind fails here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mStartButton = null;
    target.mEmailEdit = null;
    target.mEmailInputView = null;
    target.mLoadingSpinner = null;
    target.mEnterEmailExplanation = null;
    target.mBackgroundView = null;

    // Detaching the listeners stops these views from calling into the activity after unbind.
    startButtonView.setOnClickListener(null);
    startButtonView = null;
    ((TextView) emailEditView).removeTextChangedListener(emailEditTextWatcher);
    emailEditTextWatcher = null;
    emailEditView = null;
  }
}
