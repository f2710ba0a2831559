/*
 * Shows mixed search results in a RecyclerView, all of them using one layout_search_item row.
 * getItemViewType returns each result's own type number, and onBindViewHolder branches on it. Type
 * 2 shows a topic placeholder in place of the image. Type 1 loads the image with the organisation
 * placeholder, and other types load it with the profile placeholder. Only type 3 gets a subtitle.
 * Row taps go to the OnListItemClickListener with the row's layout position.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galretix.R;
import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private ArrayList<SearchResponse> searchResponses = new ArrayList<>();
    private OnListItemClickListener mItemsOnClickListener;
    private Context mContext;

    public SearchAdapter(ArrayList<SearchResponse> searchResponses, Context context) {
        this.searchResponses = searchResponses;
        mContext = context;
    }

    /**
     * Replaces the list by reference and redraws every row, so passing the same list after
     * changing it in place also refreshes the display.
     */
    public void updateAdapter(ArrayList<SearchResponse> searchResponses) {
        this.searchResponses = searchResponses;
        notifyDataSetChanged();
    }

    public void setItemsOnClickListener(OnListItemClickListener mItemsOnClickListener) {
        this.mItemsOnClickListener = mItemsOnClickListener;
    }

    @Override
    public SearchAdapter.ViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchAdapter.ViewHolder holder, final int position) {

        final SearchResponse suggestion = searchResponses.get(position);

        holder.mSearchTitle.setText(suggestion.getTitle());

        // The subtitle starts empty and is filled only for type 3, so a recycled row never keeps
        // an earlier result's subtitle. For example, a type 1 result shows a blank subtitle.
        String itemSubtitle = "";
        if (getItemViewType(position) == 3) {
            itemSubtitle = suggestion.getSubtitle();
        }
        if (getItemViewType(position) == 2) {

            holder.mTopicPlaceholder.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the image's space in the layout while the placeholder
            // text is shown.
            holder.mSearchImage.setVisibility(View.INVISIBLE);

        } else {

            holder.mTopicPlaceholder.setVisibility(View.GONE);
            holder.mSearchImage.setVisibility(View.VISIBLE);

            if (getItemViewType(position) == 1) {

                // Glide shows the placeholder while the image loads and the error drawable if the
                // load fails. fitCenter scales the image to fit inside the view without cropping.
                Glide.with(mContext)
                        .load(suggestion.getImage_url())
                        .error(R.drawable.ic_organisation_placeholder)
                        .fitCenter()
                        .placeholder(R.drawable.ic_organisation_placeholder)
                        .into(holder.mSearchImage);

            } else {

                Glide.with(mContext)
                        .load(suggestion.getImage_url())
                        .error(R.drawable.ic_profile_placeholder)
                        .placeholder(R.drawable.ic_profile_placeholder)
                        .into(holder.mSearchImage);
            }
        }

        holder.mSearchSubtitle.setText(itemSubtitle);

        // Fonts are loaded from the application context and set on every bind, so recycled rows
        // keep the intended fonts.
        holder.mSearchSubtitle.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato));
        holder.mSearchTitle.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_semibold));


        // The circle shows only when the show_mentor_circle resource is true and the result is a
        // mentor. Otherwise it is made INVISIBLE, which keeps its space.
        if (GalretixApplication.getContext().getResources().getBoolean(R.bool.show_mentor_circle) && suggestion.isMentor()) {
            holder.circle.setVisibility(View.VISIBLE);
        } else {
            holder.circle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return searchResponses.size();
    }

    /**
     * The type number comes from each result, and onCreateViewHolder ignores viewType, so all
     * types share the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return searchResponses.get(position).getType();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.search_title)
        TextView mSearchTitle;

        @BindView(R.id.search_subtitle)
        TextView mSearchSubtitle;

        @BindView(R.id.topic_placeholder)
        TextView mTopicPlaceholder;

        @BindView(R.id.image_search_suggestion)
        ImageView mSearchImage;

        @BindView(R.id.mentor_avatar_circle)
        View circle;

        ViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // With no listener set, taps are ignored.
            if (mItemsOnClickListener != null) {
                mItemsOnClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
