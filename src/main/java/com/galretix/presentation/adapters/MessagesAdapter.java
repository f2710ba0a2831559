/*
 * Shows a chat conversation as a list of bubbles, one row per Message, using each message's type
 * as the view type so that outgoing and incoming rows get different layouts. Binding a row looks
 * at its neighbours at position - 1 and position + 1 to pick the bubble shape, decide whether the
 * incoming avatar shows, and decide whether a header time marks a gap of an hour or more. Because
 * of this, any insert can change how neighbouring rows look, which is why the single-item insert
 * also rebinds index 1. A tap on the not-sent view is reported through OnListItemClickListener
 * with the row's position.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.local.model.Message;
import com.galretix.utils.DatesUtils;
import com.galretix.utils.GalretixApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageViewHolder> {
    private static final String TAG = "MessagesAdapter";
    /**
     * Shared by all instances. The pattern h:mm gives a 12-hour time without an AM/PM marker, so a
     * message sent at 14:05 shows as 2:05.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("h:mm", Locale.US);
    private ArrayList<Message> mMessages = new ArrayList<>();
    private final Context mContext;
    private OnListItemClickListener onListItemClickListener;
    /**
     * The image URL loaded into every incoming avatar that is shown; there is one per adapter, not
     * one per message.
     */
    private String mOtherUserPic = "";
    /**
     * When true, header timestamps are never shown, and avatar loads use ic_user_placeholder
     * instead of ic_profile_placeholder.
     */
    private final boolean mIsLogin;

    /**
     * Keeps the caller's list itself, so later edits through updateAdapterSingleItem or
     * updateAdapterAtPosition change that same list.
     */
    public MessagesAdapter(ArrayList<Message> messages, String userImageUrl, Context context, boolean login) {
        mMessages = messages;
        mOtherUserPic = userImageUrl;
        mContext = context;
        mIsLogin = login;
        Timber.tag(TAG);
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    /**
     * New messages go to index 0, so every earlier message shifts up by one index. The previous
     * first row is bound again, as its bubble and avatar depend on its new neighbour.
     */
    public void updateAdapterSingleItem(Message message) {
        this.mMessages.add(0, message);
        notifyItemInserted(0);
        if (mMessages.size() > 1) notifyItemChanged(1);
    }

    /**
     * Replaces the message at an existing index; ArrayList.set throws IndexOutOfBoundsException
     * for a position outside 0 to size - 1. Only that one row is rebound.
     */
    public void updateAdapterAtPosition(Message message, int position) {
        this.mMessages.set(position, message);
        notifyItemChanged(position);
    }

    /**
     * Swaps in a new list reference and rebinds every row, since bubble shapes and headers depend
     * on each row's neighbours.
     */
    public void updateAdapter(ArrayList<Message> messages) {
        this.mMessages = messages;
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // LayoutInflater = to inflate your row view.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the chat row view based on the message direction.
        View row = inflater.inflate(R.layout.layout_item_message_incomming, parent, false);
        // Only TYPE_UPSTREAM swaps to the self layout; the incoming row inflated above is dropped.
        if (viewType == Message.TYPE_UPSTREAM) {
            //the outgoing messages
            row = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_self,
                    parent, false);
        }
        return new MessageViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull final MessageViewHolder holder, final int position) {
        final Message message = mMessages.get(position);
        // A null entry or a null context skips all binding, leaving whatever the holder showed
        // before.
        if (message == null || mContext == null) return;

        // Each helper below reads neighbouring entries through getItemViewType or mMessages, so
        // the list must already hold this message's neighbours at their final indices.
        clusterMessages(holder, position);

        showOtherUserPic(holder, position);

        showHeaderTimestamp(holder, position, message.getTimestamp());

        showUpstreamMessageStatus(holder, position, message.getMessageStatus());

        String dateString = SIMPLE_DATE_FORMAT.format(message.getTimestamp());
        holder.mTimestampTextView.setText(dateString);
        holder.mUserMessageTextView.setText(message.getText());

        // The Lato font is fetched through the application context on every bind and applied to
        // the message text and both timestamps.
        Typeface tf = ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato);
        holder.mUserMessageTextView.setTypeface(tf);
        holder.mConversationTimestamp.setTypeface(tf);
        holder.mTimestampTextView.setTypeface(tf);
    }

    private void showUpstreamMessageStatus(MessageViewHolder holder, int position, int messageStatus) {
        // Only outgoing rows reach this check. STATUS_NOT_SENT shows the not-sent view and any
        // other status hides it, which also resets recycled rows.
        if (getItemViewType(position) == Message.TYPE_UPSTREAM) {
            if (messageStatus == Message.STATUS_NOT_SENT) {
                holder.mNotSentError.setVisibility(View.VISIBLE);
            } else {
                holder.mNotSentError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the bubble background from whether the rows above and below share this row's type.
     * For types TYPE_UPSTREAM, TYPE_UPSTREAM, TYPE_DOWNSTREAM at 0..2: row 0 clusters only with
     * the next row and gets message_self_last_bg, row 1 clusters only with the previous row and
     * gets message_self_first_bg, and row 2 clusters with neither and gets
     * message_incoming_single_bg.
     */
    private void clusterMessages(MessageViewHolder holder, int position) {
        if (canClusterWithNextMessage(position) && canClusterWithPreviousMessage(position)) {
            holder.mContainerMessage.setBackgroundResource(isMyMessage(position) ? R.drawable.message_self_middle_bg
                    : R.drawable.message_incoming_middle_bg);
        } else if (canClusterWithNextMessage(position)) {
            holder.mContainerMessage.setBackgroundResource(isMyMessage(position) ? R.drawable.message_self_last_bg
                    : R.drawable.message_incoming_last_bg);
        } else if (canClusterWithPreviousMessage(position)) {
            holder.mContainerMessage.setBackgroundResource(isMyMessage(position) ? R.drawable.message_self_first_bg
                    : R.drawable.message_incoming_first_bg);
        } else {
            holder.mContainerMessage.setBackgroundResource(isMyMessage(position) ? R.drawable.message_self_single_bg
                    : R.drawable.message_incoming_single_bg);
        }
    }

    private void showOtherUserPic(MessageViewHolder holder, int position) {
        // Only incoming rows, of TYPE_DOWNSTREAM, handle the avatar.
        if (getItemViewType(position) == Message.TYPE_DOWNSTREAM) {
            // Take A as canClusterWithNextMessage and B as canClusterWithPreviousMessage. The
            // condition is then (A && !B) || (!A && !B), which reduces to !B, so the avatar shows
            // only on an incoming row whose previous row is not incoming. For three incoming rows
            // at 0..2, only row 0 shows it.
            if (canClusterWithNextMessage(position) &&
                    (!canClusterWithNextMessage(position) || !canClusterWithPreviousMessage(position)) ||
                    (!canClusterWithNextMessage(position)) && (!canClusterWithPreviousMessage(position))) {
                holder.mOtherUserAvatar.setVisibility(View.VISIBLE);

                // Both branches skip the disk and memory caches, so the image is fetched again on
                // each bind; the branches differ only in the placeholder and error drawable.
                if (mIsLogin) {
                    Glide.with(mContext)
                            .load(mOtherUserPic)
                            .error(R.drawable.ic_user_placeholder)
                            .placeholder(R.drawable.ic_user_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(holder.mOtherUserAvatar);
                } else {
                    Glide.with(mContext)
                            .load(mOtherUserPic)
                            .error(R.drawable.ic_profile_placeholder)
                            .placeholder(R.drawable.ic_profile_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(holder.mOtherUserAvatar);
                }
            } else {
                // INVISIBLE, unlike GONE, still takes up layout space in the row.
                holder.mOtherUserAvatar.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showHeaderTimestamp(MessageViewHolder holder, int position, long messageTimestamp) {
        // The header shows only when isConversation holds and mIsLogin is false; every other row
        // hides it, so a reused row does not keep an old header.
        if (isConversation(position) && !mIsLogin) {
            holder.mConversationTimestamp.setVisibility(View.VISIBLE);
            holder.mConversationTimestamp.setText(DatesUtils.getMessageDetailsTimeString(
                    messageTimestamp, mContext));
        } else {
            holder.mConversationTimestamp.setVisibility(View.GONE);
        }
    }

    private boolean isConversation(int position) {
        // True for the last index and for any row whose timestamp differs from the next row's by
        // at least an hour. The position < getItemCount() - 1 check runs first, which keeps
        // isNextConversation from reading past the end of the list.
        return (position < (getItemCount() - 1) && isNextConversation(position))
                || position == (getItemCount() - 1);
    }

    private boolean isNextConversation(int position) {
        // 1000 * 60 * 60 is 3,600,000 ms, one hour. Timestamps of 10:30 and 9:15 are 75 minutes
        // apart, so the row gets a header; 10:30 and 10:00 are only 30 minutes apart, so it does
        // not. Math.abs makes the order of the two rows irrelevant.
        return  Math.abs(mMessages.get(position).getTimestamp() - mMessages.get(position + 1).getTimestamp())
                >= (1000 * 60 * 60);
    }

    private boolean isMyMessage(int position) {
        return getItemViewType(position) == Message.TYPE_UPSTREAM;
    }

    private boolean canClusterWithPreviousMessage(int position) {
        // Index 0 has no previous row, so it never clusters upward.
        return position > 0 && getItemViewType(position - 1) == getItemViewType(position);
    }

    private boolean canClusterWithNextMessage(int position) {
        // The last index has no next row; the bounds check runs first, so getItemViewType(position
        // + 1) is never called past the end.
        return position < (getItemCount() - 1)
                && getItemViewType(position + 1) == getItemViewType(position);
    }

    /**
     * Clears the bubble background and the two texts when the holder goes back to the pool; the
     * next bind sets them again.
     */
    @Override
    public void onViewRecycled(MessageViewHolder holder) {
        super.onViewRecycled(holder);
        holder.mContainerMessage.setBackground(null);
        holder.mUserMessageTextView.setText(null);
        holder.mConversationTimestamp.setText(null);
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * getMessageType() is used directly as the view type, so its values must match the TYPE_UPSTREAM
     * and TYPE_DOWNSTREAM checks above.
     */
    @Override
    public int getItemViewType(int position) {
        return mMessages.get(position).getMessageType();
    }

    @Override
    public long getItemId(int position) {
        // The id is the index itself, so a message's id changes whenever updateAdapterSingleItem
        // shifts it down by one.
        return position;
    }

    /**
     * Serves both row layouts. The avatar and not-sent views are nullable because each is looked
     * up only optionally.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.textview_message)
        TextView mUserMessageTextView;

        @BindView(R.id.textView_time)
        TextView mTimestampTextView;

        @BindView(R.id.container_message)
        View mContainerMessage;

        @BindView(R.id.conversation_timestamp)
        TextView mConversationTimestamp;

        @BindView(R.id.other_user_avatar)
        @Nullable
        ImageView mOtherUserAvatar;

        @BindView(R.id.not_sent_message_textView)
        @Nullable
        TextView mNotSentError;

        MessageViewHolder(View view) {
            super(view);
            //turn off hardware acceleration
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ButterKnife.bind(this, view);
            // Only rows whose layout contains the not-sent view get a click listener; other taps
            // on the row are not handled here.
            if (mNotSentError != null) mNotSentError.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Hides the not-sent view at once, then passes that view and the row's layout position
            // to the listener set through setOnListItemClickListener.
            if (v.getId() == R.id.not_sent_message_textView) {
                mNotSentError.setVisibility(View.GONE);
                onListItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }
}
