/*
 * Binds MessagesActivity to its layout and its handlers: the constructor finds each required view
 * by id, casts it and assigns it to the activity field. It forwards text changes in the input to
 * watchTextLength and sends clicks on the send and attachment buttons to their methods through
 * debouncing listeners. The listened-to views and the watcher are kept so that unbind can detach
 * exactly what was attached. unbind then nulls the fields and throws if it is called twice.
 */
package com.galretix.presentation.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.galretix.R;

public class MessagesActivity_ViewBinding implements Unbinder {
  private MessagesActivity target;

  /**
   * These views and the watcher are kept only so unbind can remove the same listener objects
   * later.
   */
  private View textInputSendView;

  private TextWatcher textInputSendTextWatcher;

  private View sendButtonView;

  private View attachmentMessageView;

  @UiThread
  public MessagesActivity_ViewBinding(MessagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessagesActivity_ViewBinding(final MessagesActivity target, View source) {
    this.target = target;

    View view;
    // The text names both the field and the method, so a missing view reports which binding
    // failed.
    view = Utils.findRequiredView(source, R.id.text_input_send, "field 'mMessageTextInput' and method 'watchTextLength'");
    target.mMessageTextInput = Utils.castView(view, R.id.text_input_send, "field 'mMessageTextInput'", TextInputEditText.class);
    textInputSendView = view;
    // Only onTextChanged forwards. Its first argument is the whole current text, so
    // watchTextLength sees the full length, not just the change.
    textInputSendTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.watchTextLength(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(textInputSendTextWatcher);
    view = Utils.findRequiredView(source, R.id.send_button, "field 'mSendMessage' and method 'sendMessage'");
    target.mSendMessage = Utils.castView(view, R.id.send_button, "field 'mSendMessage'", Button.class);
    sendButtonView = view;
    // DebouncingOnClickListener filters near-simultaneous repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMessagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mMessagesRecyclerView'", RecyclerView.class);
    target.mMaxCharactersTextView = Utils.findRequiredViewAsType(source, R.id.max_characters, "field 'mMaxCharactersTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.attachment_message, "field 'mAttachmentImageButton' and method 'addAttachment'");
    target.mAttachmentImageButton = Utils.castView(view, R.id.attachment_message, "field 'mAttachmentImageButton'", ImageButton.class);
    attachmentMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAttachment();
      }
    });
    // No cast is needed here, because the field is a plain View.
    target.mContainerSend = Utils.findRequiredView(source, R.id.container_send, "field 'mContainerSend'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesActivity target = this.target;
    // The target is cleared first, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled before the listeners are detached; the detach steps use the views
    // kept in this binder, not the activity's fields.
    target.mMessageTextInput = null;
    target.mSendMessage = null;
    target.mToolbar = null;
    target.mMessagesRecyclerView = null;
    target.mMaxCharactersTextView = null;
    target.mAttachmentImageButton = null;
    target.mContainerSend = null;

    ((TextView) textInputSendView).removeTextChangedListener(textInputSendTextWatcher);
    textInputSendTextWatcher = null;
    textInputSendView = null;
    // Clearing the click listeners stops the buttons from calling back into an unbound activity.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    attachmentMessageView.setOnClickListener(null);
    attachmentMessageView = null;
  }
}
