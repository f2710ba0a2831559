/*
 * Lays out sessions as blocks whose widths are proportional to their lengths, measured against a
 * time indicator of a given width that covers a given duration. getItemViewType picks
 * item_unreserved for UnReservedSession entries and item_event for the rest. onBindViewHolder
 * sizes every block and fills in title, description and theme colour for reserved sessions only.
 * It also hands each holder the current click listener, and a tap reports the session's uuid.
 */
package com.galretix.presentation.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.EventResponse;
import com.galretix.utils.DatesUtils;
import com.galretix.utils.GalretixApplication;

import java.util.List;

import javax.annotation.Nullable;

public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.SessionViewHolder> {

    private List<EventResponse.SimpleSession> sessions;
    /**
     * Width in pixels that stands for timeIndicatorDuration. The pair sets the scale resize uses,
     * with the duration in the same unit as the DatesUtils timestamps.
     */
    private int timeIndicatorWidth;
    private long timeIndicatorDuration;
    private static int SESSION_END_MARGIN = 2;

    public void setOnSessionItemClickListener(OnSessionItemClickListener onSessionItemClickListener) {
        this.onSessionItemClickListener = onSessionItemClickListener;
    }

    private OnSessionItemClickListener onSessionItemClickListener;

    public SessionAdapter(List<EventResponse.SimpleSession> sessions, int indicatorWidth, long duration) {
        this.sessions = sessions;
        timeIndicatorWidth = indicatorWidth;
        timeIndicatorDuration = duration;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for unreserved sessions and 1 for everything else; onCreateViewHolder maps 0
        // to item_unreserved and any other value to item_event.
        if (sessions.get(position) instanceof EventResponse.UnReservedSession) {
            return 0;
        } else {
            return 1;
        }
    }

    @NonNull
    @Override
    public SessionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SessionViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.item_unreserved : R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SessionViewHolder holder, int position) {
        holder.bind(sessions.get(position), timeIndicatorWidth, timeIndicatorDuration);
        // The listener is copied onto the holder at each bind, so a listener set later reaches a
        // row only once that row is rebound.
        holder.onSessionItemClickListener = onSessionItemClickListener;
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public static class SessionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.tvTitle)
        @Nullable
        TextView tvTitle;
        @BindView(R.id.tvDescription)
        @Nullable
        TextView tvDescription;
        @BindView(R.id.themeColor)
        @Nullable
        View themeColorView;
        public OnSessionItemClickListener onSessionItemClickListener;
        /**
         * Set in bind for reserved sessions only; binding an unreserved session leaves it as it
         * was.
         */
        String uuid;

        public SessionViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        void bind(EventResponse.SimpleSession session, int indicatorWidth, long duration) {
            resize(session, indicatorWidth, duration);

            // Only reserved sessions touch the text and colour views. These come from item_event,
            // while the unreserved layout needs only its width.
            if (!(session instanceof EventResponse.UnReservedSession)) {
                tvTitle.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_black));
                tvDescription.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato));

                tvTitle.setText(session.getTitle());
                tvDescription.setText(session.getShortDescription());
                // The colour is applied only when a value is present and not empty; otherwise the
                // layout's colour is put back, as a recycled holder may carry another session's.
                // Color.parseColor throws on a string it cannot parse.
                if (session.getThemeColor() != null && !session.getThemeColor().isEmpty())
                    themeColorView.setBackgroundColor(Color.parseColor(session.getThemeColor()));
                else
                    themeColorView.setBackgroundResource(R.color.colorPrimary);
                uuid = session.getUuid();
            }
        }

        final void resize(EventResponse.SimpleSession session, int indicatorWidth, long duration) {
            // Casting to float before multiplying keeps the division from truncating. For example,
            // width 600, duration 3600000 and a session lasting 900000 give 600 × 900000 / 3600000
            // = 150.0.
            float exactWidth = (float) indicatorWidth * (DatesUtils.getTimeStampFromFormat(session.getEndTime()) - DatesUtils.getTimeStampFromFormat(session.getStartTime())) / duration;
            // Drops the fractional pixel, so 150.9 becomes 150.
            int wid = (int) Math.floor(exactWidth);
            // The item view got layout params when it was inflated against the parent. They are
            // edited and set back so the new width takes effect.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = wid;
            itemView.setLayoutParams(layoutParams);
        }

        @Override
        public void onClick(View view) {
            // Only the uuid is reported, not the position.
            if (onSessionItemClickListener != null) {
                onSessionItemClickListener.onItemClick(uuid);
            }
        }
    }
}
