/*
 * Connects ThreadActivity's annotated fields and handlers to the views of its layout. The
 * constructor looks up each required view by id, assigns it to the activity field, and wires the
 * send and attachment buttons to sendMessage and addAttachment through debouncing click listeners.
 * A TextWatcher forwards every text change of the message field to watchTextInput. unbind nulls
 * the fields and detaches the listeners, and it may run only once.
 */
package com.galretix.presentation.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class ThreadActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ThreadActivity target;

  /**
   * The listened-to views and the watcher are kept so unbind can detach exactly the listeners
   * added here.
   */
  private View sendButtonView;

  private View editMessageView;

  private TextWatcher editMessageTextWatcher;

  private View messageAttachmentView;

  public ThreadActivity_ViewBinding(ThreadActivity target) {
    // Binds against the activity's whole decor view, so every id must be present somewhere in the
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public ThreadActivity_ViewBinding(final ThreadActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field description when the id is missing or the
    // view has another type, so a layout change surfaces here at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mMessagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'mMessagesRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_button, "field 'mSendButton' and method 'sendMessage'");
    target.mSendButton = Utils.castView(view, R.id.send_button, "field 'mSendButton'", ImageButton.class);
    sendButtonView = view;
    // Debouncing drops repeated taps that arrive before the previous click has been handled, so
    // one burst of taps calls sendMessage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_message, "field 'mEditMessage' and method 'watchTextInput'");
    target.mEditMessage = Utils.castView(view, R.id.edit_message, "field 'mEditMessage'", EditText.class);
    editMessageView = view;
    editMessageTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Only onTextChanged forwards the text; the before and after hooks do nothing.
        target.watchTextInput(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(editMessageTextWatcher);
    view = Utils.findRequiredView(source, R.id.message_attachement, "field 'mAttachmentButton' and method 'addAttachment'");
    target.mAttachmentButton = Utils.castView(view, R.id.message_attachement, "field 'mAttachmentButton'", ImageButton.class);
    messageAttachmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAttachment();
      }
    });
    target.mWriteMessageContainer = Utils.findRequiredViewAsType(source, R.id.container_write_message, "field 'mWriteMessageContainer'", LinearLayout.class);
    target.mImageMessageContainer = Utils.findRequiredViewAsType(source, R.id.image_attachment_container, "field 'mImageMessageContainer'", FrameLayout.class);
    target.mImageMessageReady = Utils.findRequiredViewAsType(source, R.id.image_attachment_ready, "field 'mImageMessageReady'", ImageView.class);
  }

  @Override
  public void unbind() {
    ThreadActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.mMessagesRecyclerView = null;
    target.mSendButton = null;
    target.mEditMessage = null;
    target.mAttachmentButton = null;
    target.mWriteMessageContainer = null;
    target.mImageMessageContainer = null;
    target.mImageMessageReady = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    ((TextView) editMessageView).removeTextChangedListener(editMessageTextWatcher);
    editMessageTextWatcher = null;
    editMessageView = null;
    messageAttachmentView.setOnClickListener(null);
    messageAttachmentView = null;
  }
}
