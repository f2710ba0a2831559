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

/**
 * Binds the views and wires a text watcher and two click listeners. Those views are kept in fields
 * so unbind can detach the listeners.
 */
public class MessagesActivity_ViewBinding implements Unbinder {
  private MessagesActivity target;

  private View view2131362343;

  private TextWatcher view2131362343TextWatcher;

  private View view2131362248;

  private View view2131361876;

  @UiThread
  public MessagesActivity_ViewBinding(MessagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessagesActivity_ViewBinding(final MessagesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text_input_send, "field 'mMessageTextInput' and method 'watchTextLength'");
    target.mMessageTextInput = Utils.castView(view, R.id.text_input_send, "field 'mMessageTextInput'", TextInputEditText.class);
    view2131362343 = view;
    // Only onTextChanged forwards. p0 is the full current text, so watchTextLength receives the
    // whole length, not just the change.
    view2131362343TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131362343TextWatcher);
    view = Utils.findRequiredView(source, R.id.send_button, "field 'mSendMessage' and method 'sendMessage'");
    target.mSendMessage = Utils.castView(view, R.id.send_button, "field 'mSendMessage'", Button.class);
    view2131362248 = view;
    // The debouncing listener ignores a repeat click arriving before the previous one is handled,
    // so a fast double tap sends once.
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
    view2131361876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAttachment();
      }
    });
    // Bound without a cast because the field is declared as a plain View.
    target.mContainerSend = Utils.findRequiredView(source, R.id.container_send, "field 'mContainerSend'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageTextInput = null;
    target.mSendMessage = null;
    target.mToolbar = null;
    target.mMessagesRecyclerView = null;
    target.mMaxCharactersTextView = null;
    target.mAttachmentImageButton = null;
    target.mContainerSend = null;

    ((TextView) view2131362343).removeTextChangedListener(view2131362343TextWatcher);
    view2131362343TextWatcher = null;
    view2131362343 = null;
    // Listeners are cleared so the views stop calling into the activity after unbind.
    view2131362248.setOnClickListener(null);
    view2131362248 = null;
    view2131361876.setOnClickListener(null);
    view2131361876 = null;
  }
}
