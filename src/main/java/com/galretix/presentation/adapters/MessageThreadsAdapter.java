/*
 * Shows message threads as a list, one row per ThreadsResponse.Thread with its subject, last
 * message, avatar and formatted last-message time. Each bind sets every row field, clearing the
 * time and resetting the typeface where they are not needed, so recycled rows carry nothing over.
 * A thread with unread messages gets bold text in its three text views. Row taps go to an optional
 * OnListItemClickListener with the row's layout position, and updateAdapter swaps in a new list
 * and rebinds all rows.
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.Setter;
import butterknife.ViewCollections;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.utils.DatesUtils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MessageThreadsAdapter extends RecyclerView.Adapter<MessageThreadsAdapter.ViewHolder> {
    /**
     * Used with ViewCollections.set to apply one typeface to every TextView in a list; the index
     * argument is ignored.
     */
    private static final Setter<TextView, Typeface> FONT = new Setter<TextView, Typeface>() {
        @Override
        public void set(@NonNull TextView view, Typeface font, int index) {
            view.setTypeface(font);
        }
    };
    private static final String TAG = MessageThreadsAdapter.class.getSimpleName();
    /**
     * Holds the caller's list itself, not a copy; both the constructor and updateAdapter replace
     * it with the reference they are given.
     */
    private ArrayList<ThreadsResponse.Thread> mThreads = new ArrayList<>();
    private Context mContext;
    private OnListItemClickListener onListItemClickListener;

    public MessageThreadsAdapter(ArrayList<ThreadsResponse.Thread> threads, Context context) {
        this.mThreads = threads;
        this.mContext = context;
        Timber.tag(TAG);
    }

    public void setOnClickListener(OnListItemClickListener onClickListener) {
        this.onListItemClickListener = onClickListener;
    }

    @NonNull
    @Override
    public MessageThreadsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to parent itself; parent is
        // still passed so the row gets its layout params.
        return new MessageThreadsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_message_thread, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageThreadsAdapter.ViewHolder holder, int position) {
        ThreadsResponse.Thread thread = mThreads.get(position);
        holder.mLastMessage.setText(thread.getLastMessage());
        holder.mUsername.setText(thread.getSubject());

        // DiskCacheStrategy.ALL lets later binds take the avatar from the disk cache, and
        // ic_profile_placeholder shows while loading and on failure.
        Glide.with(mContext)
                .load(thread.getImageUrl())
                .error(R.drawable.ic_profile_placeholder)
                .placeholder(R.drawable.ic_profile_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mUserAvatar);

        // The time text is set only when the thread has a last message time; otherwise it is
        // cleared, so a reused row does not keep another thread's time.
        if (thread.getLastMessageTime() != null) {
            // DatesUtils parses the stored time string into a timestamp, which is then formatted
            // again for display.
            long timeStamp = DatesUtils.getTimeStampFromFormat(thread.getLastMessageTime());
            holder.mTime.setText(DatesUtils.getTimeString(timeStamp, true, true, mContext));
        } else {
            holder.mTime.setText("");
        }

        // Any unread count above zero counts as unread: a count of 3 makes the row bold, while 0
        // resets it to the default typeface.
        setReadStatus(holder, thread.getUnread() > 0);
    }

    /**
     * With setBold false the typefaces go back to the default, so a reused row of a thread read
     * since does not stay bold.
     */
    private void setReadStatus(ViewHolder holder, boolean setBold) {
        if (setBold) {
            ViewCollections.set(holder.mAllViews, FONT, Typeface.DEFAULT_BOLD);
        } else {
            ViewCollections.set(holder.mAllViews, FONT, Typeface.DEFAULT);
        }
    }

    @Override
    public int getItemCount() {
        return mThreads.size();
    }

    public void updateAdapter(ArrayList<ThreadsResponse.Thread> threads) {
        this.mThreads = threads;
        notifyDataSetChanged();
    }

    /**
     * mAllViews holds the same three text views as mUsername, mLastMessage and mTime, so that
     * setReadStatus can style them together.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindViews({R.id.message_thread_user_name, R.id.message_thread_last, R.id.message_thread_time})
        List<TextView> mAllViews;

        @BindView(R.id.message_thread_last)
        TextView mLastMessage;

        @BindView(R.id.message_thread_user_name)
        TextView mUsername;

        @BindView(R.id.message_thread_time)
        TextView mTime;

        @BindView(R.id.user_avatar_thread)
        ImageView mUserAvatar;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps made before setOnClickListener is called, or after it is given null, are
            // ignored.
            if (onListItemClickListener != null) onListItemClickListener.onItemClick(v, getLayoutPosition());

        }
    }
}
