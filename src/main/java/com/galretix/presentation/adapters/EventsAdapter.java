/*
 * Shows each EventResponse from the current list as a row whose look depends on isSelected(). Rows
 * report clicks as positions only, so the listener looks the event up in its own list. After it
 * changes which event is selected, the caller hands the list to updateItems so every row is drawn
 * again.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.EventResponse;

import java.util.List;

/**
 * The event chooser: one row per event, the selected one marked. A row click reports its position.
 */
public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventViewHolder> {

    /**
     * Shared with the caller, so changes the caller makes to the list or its items appear at the
     * next bind.
     */
    private List<EventResponse> mEvents;
    private Context mContext;
    /**
     * Optional; when it is null, clicks are ignored.
     */
    private OnEventListItemClickListener mOnEventListItemClickListener;

    /**
     * The list is kept by reference, not copied.
     */
    public EventsAdapter(List<EventResponse> events, Context context) {
        mEvents = events;
        mContext = context;
    }

    public void setOnEventListItemClickListener(OnEventListItemClickListener onEventListItemClickListener) {
        mOnEventListItemClickListener = onEventListItemClickListener;
    }

    /**
     * Replaces the list reference and rebinds every row, so changed selections show.
     */
    public void updateItems(List<EventResponse> events) {
        mEvents = events;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_event_list, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        EventResponse event = mEvents.get(position);
        holder.mEventTitle.setText(event.getTitle());
        // Each style is set on both branches because holders are reused; otherwise a row could
        // keep the bold, primary-coloured look of the selected event it showed before.
        holder.mEventTitle.setTypeface(ResourcesCompat.getFont(mContext,
                event.isSelected() ? R.font.lato_bold : R.font.lato));
        holder.mEventTitle.setTextColor(ContextCompat.getColor(mContext,
                event.isSelected() ? R.color.colorPrimary : android.R.color.black));
        // INVISIBLE rather than GONE keeps the marker's space, so titles stay in the same place
        // whether or not they are selected.
        holder.mEventSelected.setVisibility(event.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // Sets the row's selected state, so a state-list background can react to it.
        holder.itemView.setSelected(event.isSelected());
    }

    @Override
    public int getItemCount() {
        return mEvents.size();
    }

    class EventViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.event_title)
        TextView mEventTitle;

        @BindView(R.id.event_selected)
        TextView mEventSelected;

        EventViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnEventListItemClickListener != null) {
                // Only the position is passed; during pending updates it is the position as
                // currently drawn.
                mOnEventListItemClickListener.onEventItemClick(getLayoutPosition());
            }
        }
    }
}
