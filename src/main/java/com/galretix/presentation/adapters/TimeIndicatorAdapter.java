/*
 * Lists time labels, one row per TimeIndicator, each formatted from its start time and given the
 * same width set at construction. onBindViewHolder hands the indicator and that width to the
 * holder. The holder's bind() sets the font and text, and resize() then applies the width.
 */
package com.galretix.presentation.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.EventResponse;
import com.galretix.utils.DatesUtils;
import com.galretix.utils.GalretixApplication;

import java.util.List;

public class TimeIndicatorAdapter extends RecyclerView.Adapter<TimeIndicatorAdapter.IndicatorViewHolder> {

    private List<EventResponse.TimeIndicator> timeIndicators;
    /**
     * This is used as each row's LayoutParams.width, so it is a pixel value, and every row gets
     * the same one.
     */
    private int timeSlotWidth;

    public TimeIndicatorAdapter(List<EventResponse.TimeIndicator> timeIndicators, int timeSlotWidth) {
        this.timeIndicators = timeIndicators;
        this.timeSlotWidth = timeSlotWidth;
    }

    @Override
    public IndicatorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the view layout params from the
        // parent, and resize() later edits those params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_indicator, parent, false);
        return new IndicatorViewHolder(view);
    }

    public static class IndicatorViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTime) TextView tvTime;

        public IndicatorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(EventResponse.TimeIndicator timeIndicator, int width) {
            tvTime.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato));
            String formattedTime = DatesUtils.getTimeFormatUTC(timeIndicator.getStartTime());
            tvTime.setText(formattedTime);
            resize(width);
        }

        /**
         * Edits the existing params and sets them back, because changing the field alone does not
         * request a new layout.
         */
        void resize(int width) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = width;
            itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBindViewHolder(IndicatorViewHolder holder, int position) {
        holder.bind(timeIndicators.get(position), timeSlotWidth);
    }

    @Override
    public int getItemCount() {
        return timeIndicators.size();
    }

}
