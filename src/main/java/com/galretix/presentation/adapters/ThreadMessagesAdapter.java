/*
 * Renders a chat thread in a RecyclerView: sent and received messages, an image variant, join and
 * leave notices, and date rows. Each message carries two codes that must agree. viewType, read by
 * getItemViewType, picks the layout and holder class in onCreateViewHolder, while getType() drives
 * the switch in onBindViewHolder, which casts the holder to the class it expects. Callers feed the
 * list by prepending one message, replacing one in place, or swapping the whole list, and each
 * path sends the matching RecyclerView notification. Tapping an avatar inside a ThreadActivity
 * context opens that sender's page through Navigator.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.util.Linkify;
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
import com.galretix.data.remote.responses.ThreadMessagesResponse;
import com.galretix.presentation.activities.ThreadActivity;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Navigator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import timber.log.Timber;

public class ThreadMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with its own argument, so the adapter and the caller share one
     * list, and the prepends and in-place updates below change the caller's list as well.
     */
    private ArrayList<ThreadMessagesResponse.Message> mMessages = new ArrayList<>();
    private final Context mContext;
    private final boolean mIsLogin;


    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("h:mm", Locale.US);
    private OnListItemClickListener onListItemClickListener;
    private static final String TAG = ThreadMessagesAdapter.class.getSimpleName();

    public ThreadMessagesAdapter(ArrayList<ThreadMessagesResponse.Message> messages, Context mContext, boolean mIsLogin) {
        this.mMessages = messages;
        this.mContext = mContext;
        this.mIsLogin = mIsLogin;
        // Timber's tag() applies only to the next log call on this thread, not to the adapter as a
        // whole.
        Timber.tag(TAG);
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    /**
     * Adding at index 0 shifts every existing item down by one, and notifyItemInserted(0) lets
     * RecyclerView animate just that row.
     */
    public void updateAdapterSingleItem(ThreadMessagesResponse.Message message) {
        mMessages.add(0, message);
        notifyItemInserted(0);
    }

    /**
     * position must lie within 0..size-1, because ArrayList.set throws otherwise. Only that row is
     * rebound.
     */
    public void updateAdapterAtPosition(ThreadMessagesResponse.Message message, int position) {
        mMessages.set(position, message);
        notifyItemChanged(position);
    }

    /**
     * Takes the new list by reference and rebinds every visible row.
     */
    public void updateAdapter(ArrayList<ThreadMessagesResponse.Message> messages) {
        mMessages = messages;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types 10001 to 10004 give the four ThreadMessageViewHolder layouts, 1001 gives the
        // date row, and any other value gives the info row; the date and info rows both use
        // ThreadInfoViewHolder.
        if (viewType == 10001) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_out, parent, false);
            return new ThreadMessageViewHolder(view);
        } else if (viewType == 10002) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_in, parent, false);
            return new ThreadMessageViewHolder(view);
        } else if (viewType == 10003) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_previous_out, parent, false);
            return new ThreadMessageViewHolder(view);
        } else if (viewType == 10004) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_previous_in, parent, false);
            return new ThreadMessageViewHolder(view);
        } else if (viewType == 1001) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_date, parent, false);
            return new ThreadInfoViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_info, parent, false);
            return new ThreadInfoViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder was chosen by message.viewType, but the switch below goes by getType(). A
        // mismatch, such as type 1 arriving on a date-row holder, fails the cast.
        ThreadMessagesResponse.Message message = mMessages.get(position);
        final String uuid = mMessages.get(position).getSenderUuid();
        // Formats in the default locale as a 24-hour time, so a date at 2:05 pm shows as 14:05.
        final String time = new SimpleDateFormat("HH:mm").format(message.date);

        int type = message.getType();
        switch (type) {
            // Types 101 to 104 fill the info row by inserting getMessageBody(), for example a user
            // name, into the matching joined or left string resource.
            case 101: {
                final ThreadInfoViewHolder threadInfoViewHolder = (ThreadInfoViewHolder) holder;
                if (threadInfoViewHolder != null) {
                    threadInfoViewHolder.mUserMessageTextView.setText(String.format(mContext.getString(R.string.chat_info_user_joined), message.getMessageBody()));
                }
                break;
            }
            case 102: {
                final ThreadInfoViewHolder threadInfoViewHolder = (ThreadInfoViewHolder) holder;
                if (threadInfoViewHolder != null) {
                    threadInfoViewHolder.mUserMessageTextView.setText(String.format(mContext.getString(R.string.chat_info_user_left), message.getMessageBody()));
                }
                break;
            }
            case 103: {
                final ThreadInfoViewHolder threadInfoViewHolder = (ThreadInfoViewHolder) holder;
                if (threadInfoViewHolder != null) {
                    threadInfoViewHolder.mUserMessageTextView.setText(String.format(mContext.getString(R.string.chat_info_users_joined), message.getMessageBody()));
                }
                break;
            }
            case 104: {
                final ThreadInfoViewHolder threadInfoViewHolder = (ThreadInfoViewHolder) holder;
                if (threadInfoViewHolder != null) {
                    threadInfoViewHolder.mUserMessageTextView.setText(String.format(mContext.getString(R.string.chat_info_users_left), message.getMessageBody()));
                }
                break;
            }
            // Types 1, 2 and 3 share one bubble binding; only type 3 can also show an attached
            // image.
            case 1:
            case 2:
            case 3: {
                final ThreadMessageViewHolder messageViewHolder = (ThreadMessageViewHolder) holder;
                if (messageViewHolder != null) {
                    // Fonts, tint and visibility are set on every bind because a recycled holder
                    // keeps the state of the message it showed before.
                    messageViewHolder.mUserMessageTextView.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato));
                    messageViewHolder.mTimeTextView.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato));
                    messageViewHolder.mUsernameTextView.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_black));

                    messageViewHolder.mTimeTextView.setText(time);
                    messageViewHolder.mUserMessageTextView.setText(message.getMessageBody());
                    // Linkify runs after setText so that URLs, email addresses and phone numbers
                    // in the body become tappable.
                    Linkify.addLinks(messageViewHolder.mUserMessageTextView, Linkify.ALL);
                    // The username appears only on a message marked isFirst. Outgoing messages are
                    // labelled "You" instead of with the sender's name.
                    messageViewHolder.mUsernameTextView.setVisibility(message.isFirst ? View.VISIBLE : View.GONE);
                    messageViewHolder.mUsernameTextView.setText(message.isIncoming ? message.getSenderUsername() : "You");
                    // The bubble drawable is tinted with MULTIPLY, using the other-user colour or
                    // the own colour depending on isIncoming.
                    messageViewHolder.mContainerMessage.getBackground().setColorFilter((GalretixApplication.getContext()).getResources().getColor(message.isIncoming ? R.color.messageBubbleColorOther : R.color.messageBubbleColorMe), PorterDuff.Mode.MULTIPLY);
                    // The image is hidden and any Glide request on it is cleared first, so a
                    // recycled view cannot show a previous message's image or receive a late
                    // result meant for it.
                    messageViewHolder.mImageMessage.setVisibility(View.GONE);
                    Glide.with(messageViewHolder.mImageMessage.getContext()).clear(messageViewHolder.mImageMessage);
                    final String messageImageUrl = message.getMessageImageUrl();
                    // Type 3 carries an image; the bare base URL is treated as no image
                    if (message.getType() == 3 && !messageImageUrl.equals("https://testmedia.example/public/images/")) {
                        messageViewHolder.mImageMessage.setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                                .load(messageImageUrl)
                                .error(R.drawable.ic_profile_placeholder)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(messageViewHolder.mImageMessage);
                    }
                    // Layouts without message_user_avatar leave this field null, so only layouts
                    // that carry it get avatar handling.
                    if (messageViewHolder.mMessageUserAvatar != null) {
                        // The avatar is shown only on a message marked isLast. Other messages use
                        // INVISIBLE, so they keep the avatar's space.
                        if (message.isLast) {
                            messageViewHolder.mMessageUserAvatar.setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load(message.getImageUrl())
                                    .error(R.drawable.ic_profile_placeholder)
                                    .placeholder(R.drawable.ic_profile_placeholder)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(messageViewHolder.mMessageUserAvatar);
                            // Each bind sets a new listener that replaces the old one and captures
                            // this message's uuid.
                            messageViewHolder.mMessageUserAvatar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (uuid != null && !uuid.isEmpty()) {
                                        // The class comparison is exact: navigation happens only
                                        // when mContext is a ThreadActivity itself, not a subclass
                                        // or a wrapping context, and only for a non-empty uuid.
                                        if (mContext.getClass().equals(ThreadActivity.class)) {
                                            ThreadActivity threadActivity = (ThreadActivity) mContext;
                                            Navigator.navigateToMentorActivity(threadActivity, uuid);
                                        }
                                    }
                                }
                            });
                        } else {
                            messageViewHolder.mMessageUserAvatar.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                break;
            }
            // Date rows show the body text as given.
            case 1001: {
                final ThreadInfoViewHolder threadInfoViewHolder = (ThreadInfoViewHolder) holder;
                if (threadInfoViewHolder != null) {
                    threadInfoViewHolder.mUserMessageTextView.setText(message.getMessageBody());
                }
            }
        }
    }

    /**
     * Returns true at the last index; at earlier indexes it returns whatever isNextConversation
     * reports.
     */
    private boolean isConversation(int position) {
        return (position < getItemCount() - 1
                && this.isNextConversation(position))
                || position == getItemCount() - 1;
    }

    private boolean isNextConversation(int position) {
        return false;
    }

    /**
     * Own messages are recognised by view type 0.
     */
    private boolean isMyMessage(int position) {
        return getItemViewType(position) == 0;
    }

    /**
     * Compares the view types of neighbouring rows. Position 0 has no previous row and returns
     * false; view types 10001 and 10001 at positions 4 and 5 give true for position 5.
     */
    private boolean canClusterWithPreviousMessage(int position) {
        return position > 0 && getItemViewType(position - 1) == getItemViewType(position);
    }

    /**
     * The last index has no next row, so it returns false.
     */
    private boolean canClusterWithNextMessage(int position) {
        return position < getItemCount() - 1 && getItemViewType(position + 1) == getItemViewType(position);
    }

    private void showOtherUserPic(ThreadMessageViewHolder itemHolder, int position) {
    }

    /**
     * Reads the per-message viewType field, which onCreateViewHolder turns into a layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mMessages.get(position).viewType;
    }

    /**
     * Used for the date row and the info notices; it holds only the text view.
     */
    class ThreadInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textview_message)
        TextView mUserMessageTextView;

        ThreadInfoViewHolder(View threadInfoView) {
            super(threadInfoView);
            threadInfoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ButterKnife.bind(this, threadInfoView);
        }

        @Override
        public void onClick(View v) {

        }
    }

    class ThreadMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textview_message)
        TextView mUserMessageTextView;
        @BindView(R.id.textview_username)
        TextView mUsernameTextView;
        @BindView(R.id.textview_time)
        TextView mTimeTextView;
        @BindView(R.id.image_message)
        ImageView mImageMessage;
        @Nullable
        @BindView(R.id.message_user_avatar)
        ImageView mMessageUserAvatar;
        @BindView(R.id.container_message)
        View mContainerMessage;

        ThreadMessageViewHolder(View messageView) {
            super(messageView);
            messageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ButterKnife.bind(this, messageView);
        }

        public void onClick(View v) {

        }

    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    /**
     * Returns the position as the id, so ids follow the index rather than the message.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
