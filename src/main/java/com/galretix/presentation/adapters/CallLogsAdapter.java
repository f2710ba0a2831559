/*
 * Binds each CallLogsResponse at a position to one row: the name, a details line built from the
 * direction, status and length, a time string, and an avatar loaded through Glide. Clicks on rows
 * go to an optional listener along with their layout position. updateAdapter swaps the whole list
 * and redraws every row.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.remote.responses.CallLogsResponse;
import com.galretix.utils.DatesUtils;
import com.galretix.utils.Utils;

import java.util.ArrayList;

/**
 * Call history rows: the other party's picture and name, the direction and status of the call with
 * its length, and when it was made.
 */
public class CallLogsAdapter extends RecyclerView.Adapter<CallLogsAdapter.ViewHolder> {

    /**
     * Not final because updateAdapter replaces it, and it must not be null, since getItemCount
     * reads its size.
     */
    private ArrayList<CallLogsResponse> mLogs;
    private final Context mContext;
    /**
     * May stay null, and in that case row clicks do nothing.
     */
    private OnListItemClickListener onListItemClickListener;

    /**
     * The list is kept by reference; updateAdapter swaps it.
     */
    public CallLogsAdapter(ArrayList<CallLogsResponse> logs, Context context) {
        mLogs = logs;
        mContext = context;
    }

    public void setOnClickListener(OnListItemClickListener onClickListener) {
        this.onListItemClickListener = onClickListener;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, with no per-item animation.
     */
    public void updateAdapter(ArrayList<CallLogsResponse> logs) {
        this.mLogs = logs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_call_log, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CallLogsResponse log = mLogs.get(position);
        holder.mUsername.setText(log.getUsername());
        // duration is in seconds: 75 shows as 1:15
        holder.mDetails.setText(mContext.getString(R.string.call_log_details,
                Utils.capSentences(log.getDirection()), log.getStatus(),
                log.getDuration() / 60, log.getDuration() % 60));
        holder.mTime.setText(DatesUtils.getTimeString(log.getCreated(), true, true, mContext));

        // The placeholder shows while the image loads, and the same drawable replaces it if
        // loading fails.
        Glide.with(mContext)
                .load(log.getImage_url())
                .error(R.drawable.ic_profile_placeholder)
                .placeholder(R.drawable.ic_profile_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mUserAvatar);
    }

    @Override
    public int getItemCount() {
        // The row count always follows the current list reference.
        return mLogs.size();
    }

    /**
     * Not static, so it can reach the adapter's listener field.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.call_log_user_name)
        TextView mUsername;

        @BindView(R.id.call_log_details)
        TextView mDetails;

        @BindView(R.id.call_log_time)
        TextView mTime;

        @BindView(R.id.call_log_user_avatar)
        ImageView mUserAvatar;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The holder is its own click listener, so one listener serves the whole row.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is the row as currently drawn, and it can differ from the
            // adapter position while list updates are pending.
            if (onListItemClickListener != null) onListItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
