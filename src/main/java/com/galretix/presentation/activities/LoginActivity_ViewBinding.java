/*
 * Connects LoginActivity's annotated fields and handlers to views in a given tree. Each view is
 * looked up by id, cast and stored on the activity. The input, get-started button and send button
 * get listeners that call watchTextLength, start and authenticate. The views that carry listeners
 * are kept here so unbind can detach them and null every field; unbind works once and throws on a
 * second call.
 */
package com.galretix.presentation.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View textInputSendView;

  private TextWatcher textInputSendTextWatcher;

  private View getStartedButtonView;

  private View sendButtonView;

  /**
   * Uses the window's decor view as the search root, so it must run after setContentView or the
   * lookups fail.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description, naming the field and method that need the
    // view, when the id is missing from the tree.
    view = Utils.findRequiredView(source, R.id.text_input_send, "field 'mLoginInput' and method 'watchTextLength'");
    target.mLoginInput = Utils.castView(view, R.id.text_input_send, "field 'mLoginInput'", EditText.class);
    textInputSendView = view;
    // Only onTextChanged forwards anything, and it passes the whole current text, so the counter
    // shows the length after every edit.
    textInputSendTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.watchTextLength(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(textInputSendTextWatcher);
    view = Utils.findRequiredView(source, R.id.get_started_button, "field 'mGetStartedButton' and method 'start'");
    target.mGetStartedButton = Utils.castView(view, R.id.get_started_button, "field 'mGetStartedButton'", Button.class);
    getStartedButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap starts navigation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContainerSend = Utils.findRequiredView(source, R.id.container_send, "field 'mContainerSend'");
    target.mMaxCharacters = Utils.findRequiredViewAsType(source, R.id.max_characters, "field 'mMaxCharacters'", TextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mMessagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mMessagesRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.send_button, "method 'authenticate'");
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.authenticate();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes any second unbind throw instead of touching views that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginInput = null;
    target.mGetStartedButton = null;
    target.mToolbar = null;
    target.mContainerSend = null;
    target.mMaxCharacters = null;
    target.mToolbarTitle = null;
    target.mMessagesRecyclerView = null;

    ((TextView) textInputSendView).removeTextChangedListener(textInputSendTextWatcher);
    textInputSendTextWatcher = null;
    textInputSendView = null;
    getStartedButtonView.setOnClickListener(null);
    getStartedButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
