/*
 * Shows topic names in a RecyclerView, one layout_item_profile_topic row per Topic. updateList
 * swaps the whole list and makes every row redraw. onBindViewHolder reads the topic at the bound
 * position and shows its name in the Lato font. A tap on a row and a tap on its delete button both
 * go to the same OnListItemClickListener, with the clicked view and the row's layout position, so
 * the listener tells the two apart by the view.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.data.remote.responses.Topic;

import java.util.ArrayList;
import java.util.List;

public class ProfileTopicsAdapter extends RecyclerView.Adapter<ProfileTopicsAdapter.ViewHolder> {

    private static final String TAG = "ProfileTopicsAdapter";

    private OnListItemClickListener onListItemClickListener;
    private final Context mContext;
    /**
     * The constructor always replaces this empty list with its argument, held by reference and not
     * copied.
     */
    private List<Topic> topics = new ArrayList<>();

    public ProfileTopicsAdapter(Context context, ArrayList<Topic> topicsArray) {
        mContext = context;
        this.topics = topicsArray;
    }

    public void updateList(List<Topic> topicsList){

        // The caller's list is kept by reference. notifyDataSetChanged makes the RecyclerView
        // rebind every visible row from it.
        this.topics = topicsList;
        notifyDataSetChanged();
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    @NonNull
    @Override
    public ProfileTopicsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.layout_item_profile_topic, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ProfileTopicsAdapter.ViewHolder holder, final int position) {

        // The font is applied on every bind, loaded through mContext, so recycled holders always
        // end up with Lato.
        holder.topicName.setTypeface(ResourcesCompat.getFont(mContext, R.font.lato));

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

        @BindView(R.id.delete_topic)
        ImageButton deleteTopicButton;

        ViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);

            // The whole row is clickable; the delete button has its own click handler, bound in
            // deleteTopic.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (onListItemClickListener != null) {
                // getLayoutPosition is the row's position as currently laid out, which can briefly
                // differ from the list index right after updateList.
                onListItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

        /**
         * ButterKnife routes delete_topic clicks here, and the button itself is passed as the
         * view. This lets the shared listener tell a delete apart from a row tap at the same
         * position.
         */
        @OnClick(R.id.delete_topic)
        void deleteTopic(View view) {

            if (onListItemClickListener != null) {
                onListItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
