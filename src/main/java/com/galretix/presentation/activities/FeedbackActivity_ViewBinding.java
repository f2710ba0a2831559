/*
 * Binds seven views of the feedback layout to FeedbackActivity's fields and clears them on unbind,
 * using the same ButterKnife Unbinder pattern. Every lookup is required: a missing id or a view of
 * another class throws during construction, and the quoted field name identifies the failing field
 * in the message. unbind nulls all seven fields.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.galretix.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The decor view lets the lookups reach the toolbar as well as the form fields.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.feedback_name, "field 'mName'", TextInputEditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.feedback_email, "field 'mEmail'", TextInputEditText.class);
    // The body is bound as a plain EditText, while name and email use TextInputEditText; the
    // activity declares the same types.
    target.mBody = Utils.findRequiredViewAsType(source, R.id.feedback_body, "field 'mBody'", EditText.class);
    target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.feedback_title, "field 'mInfoTitle'", TextView.class);
    target.mBodyTitle = Utils.findRequiredViewAsType(source, R.id.feedback_body_title, "field 'mBodyTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // Clearing is allowed once; after that target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mName = null;
    target.mEmail = null;
    target.mBody = null;
    target.mInfoTitle = null;
    target.mBodyTitle = null;
  }
}
