/*
 * Shows a list of session speakers as rows with a name, biography, avatar and online marker, and
 * reports taps on a row to an optional listener. The adapter keeps the list it is given by
 * reference. updateList swaps that list and redraws every row. Each bind reads one speaker and
 * fills the holder's bound views, loading the avatar through Glide.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.remote.responses.SessionResponse;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;
import java.util.List;

public class SpeakersAdapter extends RecyclerView.Adapter<SpeakersAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The constructor replaces this empty list with its argument, so passing null there makes
     * getItemCount() throw.
     */
    private List<SessionResponse.Speaker> speakers = new ArrayList<>();
    private static final String TAG = SpeakersAdapter.class.getSimpleName();

    private OnListItemClickListener onListItemClickListener;

    /**
     * The class is non-static so onClick can read the adapter's current listener, including one
     * set after the row was created.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.mentor_name) TextView mentorName;
        @BindView(R.id.mentor_bio) TextView mentorBio;
        @BindView(R.id.mentor_avatar_small) ImageView avatar;
        @BindView(R.id.mentor_online_indicator) View mentorOnlineIndicator;
        @BindView(R.id.mentor_avatar_circle) View circle;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onListItemClickListener != null) {
                // getLayoutPosition() gives the index as of the last layout pass, which can lag
                // behind a pending updateList().
                onListItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }

    }

    public SpeakersAdapter(Context mContext, ArrayList<SessionResponse.Speaker> speakers) {
        this.mContext = mContext;
        this.speakers = speakers;
    }

    public void updateList(List<SessionResponse.Speaker> speakers) {
        this.speakers = speakers;
        notifyDataSetChanged();
    }

    public void setOnListItemClickListener(OnListItemClickListener onListItemClickListener) {
        this.onListItemClickListener = onListItemClickListener;
    }

    @NonNull
    @Override
    public SpeakersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_mentor_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SpeakersAdapter.ViewHolder viewHolder, int position) {
        SessionResponse.Speaker speaker = speakers.get(position);

        // Null and empty biographies both fall back to the no_bio_added string; for example, ""
        // shows that text.
        final String bio = speaker.getBiography() != null && !speaker.getBiography().isEmpty() ?
                speaker.getBiography() :
                mContext.getString(R.string.no_bio_added);

        viewHolder.mentorBio.setText(bio);
        viewHolder.mentorName.setText(speaker.getName());

        // Null and empty image URLs are both passed to Glide as "". The placeholder stays until
        // the load ends, and the error drawable is set for loads that fail.
        String avatarUrl = speaker.getImageURLString() != null && !speaker.getImageURLString().isEmpty() ? speaker.getImageURLString() : "";

        Glide.with(mContext)
                .load(avatarUrl)
                .error(R.drawable.ic_profile_placeholder)
                .placeholder(R.drawable.ic_profile_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.avatar);

        viewHolder.mentorOnlineIndicator.setSelected(speaker.getOnline());

        // Fonts are set on every bind, so a recycled row always ends up with these typefaces.
        viewHolder.mentorName.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_semibold));
        viewHolder.mentorBio.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato));

        // INVISIBLE hides the circle but keeps its space, so the row layout does not shift.
        viewHolder.circle.setVisibility(View.INVISIBLE);

    }

    @Override
    public int getItemCount() {
        return speakers.size();
    }

}
