/*
 * Lists topics as search suggestions in a RecyclerView, one layout_item_search_topic row per
 * Topic, showing its name in the Lato font. updateList swaps the whole list and redraws every row.
 * A tap on any row goes to the OnListItemClickListener with the tapped view and its layout
 * position.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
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
import com.galretix.data.remote.responses.Topic;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicsAdapter extends RecyclerView.Adapter<SearchTopicsAdapter.ViewHolder> {

    private static final String TAG = "SearchTopicsAdapter";

    private OnListItemClickListener onListItemClickListener;
    private final Context mContext;
    /**
     * The constructor always overwrites this empty list, and both the constructor and updateList
     * keep the caller's list by reference.
     */
    private List<Topic> topics = new ArrayList<>();

    public SearchTopicsAdapter(Context context, ArrayList<Topic> topicsArray) {
        mContext = context;
        this.topics = topicsArray;
    }

    public void updateList(List<Topic> topicsList){

        this.topics = topicsList;
        notifyDataSetChanged();
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    @NonNull
    @Override
    public SearchTopicsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.layout_item_search_topic, parent, false);

        return new SearchTopicsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchTopicsAdapter.ViewHolder holder, final int position) {

        // The font is loaded from the application context on each bind, so recycled holders always
        // get Lato.
        holder.topicName.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato));

        final Topic topic = topics.get(position);
        holder.topicName.setText(topic.getName());
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.topic_name)
        TextView topicName;

        ViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // With no listener, taps are dropped. getLayoutPosition is the row's position as laid
            // out, which can briefly differ from the list index right after updateList.
            if (onListItemClickListener != null) {
                onListItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
