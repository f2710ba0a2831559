/*
 * Fills a MessagesAdapter.MessageViewHolder's fields from its row view and clears them on unbind.
 * Four views are required and two are optional, so the same holder can serve layouts that lack the
 * avatar or the not-sent view.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class MessagesAdapter$MessageViewHolder_ViewBinding implements Unbinder {
  private MessagesAdapter.MessageViewHolder target;

  @UiThread
  public MessagesAdapter$MessageViewHolder_ViewBinding(MessagesAdapter.MessageViewHolder target,
      View source) {
    this.target = target;

    // Required lookups throw when source has no view with the id or the view is of another type.
    target.mUserMessageTextView = Utils.findRequiredViewAsType(source, R.id.textview_message, "field 'mUserMessageTextView'", TextView.class);
    target.mTimestampTextView = Utils.findRequiredViewAsType(source, R.id.textView_time, "field 'mTimestampTextView'", TextView.class);
    // The container is kept as a plain View, since the adapter only changes its background.
    target.mContainerMessage = Utils.findRequiredView(source, R.id.container_message, "field 'mContainerMessage'");
    target.mConversationTimestamp = Utils.findRequiredViewAsType(source, R.id.conversation_timestamp, "field 'mConversationTimestamp'", TextView.class);
    // Optional lookups store null when source has no view with that id, which is why the matching
    // holder fields are marked @Nullable.
    target.mOtherUserAvatar = Utils.findOptionalViewAsType(source, R.id.other_user_avatar, "field 'mOtherUserAvatar'", ImageView.class);
    target.mNotSentError = Utils.findOptionalViewAsType(source, R.id.not_sent_message_textView, "field 'mNotSentError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesAdapter.MessageViewHolder target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserMessageTextView = null;
    target.mTimestampTextView = null;
    target.mContainerMessage = null;
    target.mConversationTimestamp = null;
    target.mOtherUserAvatar = null;
    target.mNotSentError = null;
  }
}
