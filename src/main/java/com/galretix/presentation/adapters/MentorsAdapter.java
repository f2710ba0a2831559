/*
 * Shows a list of mentor profiles, one row per ProfileResponse, and reports row taps as the
 * clicked view plus its layout position. The adapter keeps the caller's list itself; updateList
 * swaps it and redraws every row. getItem lets a click handler map the reported position back to a
 * profile. Each bind sets bio, name, avatar, online state, fonts and the mentor circle afresh,
 * because rows are recycled.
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
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;

public class MentorsAdapter extends RecyclerView.Adapter<MentorsAdapter.ViewHolder> {
    @SuppressWarnings("unused")
    private static final String TAG = MentorsAdapter.class.getSimpleName();

    private ArrayList<ProfileResponse> mentors = new ArrayList<>();
    private final Context mContext;
    private OnListItemClickListener onListItemClickListener;

    public MentorsAdapter(Context mContext, ArrayList<ProfileResponse> mentors) {
        this.mContext = mContext;
        this.mentors = mentors;
    }

    public void updateList(ArrayList<ProfileResponse> mentors) {
        this.mentors = mentors;
        notifyDataSetChanged();
    }

    /** The mentor of the row shown at the position. */
    public ProfileResponse getItem(int position) {
        return mentors.get(position);
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        onListItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_mentor_list, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProfileResponse mentor = mentors.get(position);
        // A null or empty biography shows the no_bio_added text, so every row has a bio line.
        boolean hasBiography = (mentor.getBiography() != null && !mentor.getBiography().isEmpty());
        final String bioText = hasBiography ? mentor.getBiography() : mContext.getString(R.string.no_bio_added);
        holder.mentorBio.setText(bioText);
        holder.mentorName.setText(mentor.getUsername());
        // A null image becomes an empty string before loading. The same placeholder drawable shows
        // while loading and when the load fails.
        String imageUrl = (mentor.getImage() != null && !mentor.getImage().isEmpty()) ?
                mentor.getImage() : "";
        Glide.with(mContext)
                .load(imageUrl)
                .error(R.drawable.ic_profile_placeholder)
                .placeholder(R.drawable.ic_profile_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.avatar);
        // Online state is mapped to the indicator's selected state; its visibility is not changed
        // here.
        holder.mentorOnlineIndicator.setSelected(mentor.isOnline());

        // Fonts are looked up through the application context on every bind: semibold Lato for the
        // name, regular Lato for the bio.
        holder.mentorName.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_semibold));
        holder.mentorBio.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato));

        // The circle shows only when the show_mentor_circle resource is true and the profile is a
        // mentor. INVISIBLE keeps its space, so the row layout does not shift.
        if (GalretixApplication.getContext().getResources().getBoolean(R.bool.show_mentor_circle)) {
            if (mentor.isMentor()) {
                holder.circle.setVisibility(View.VISIBLE);
            } else {
                holder.circle.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.circle.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mentors.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.mentor_avatar_circle)
        View circle;

        @BindView(R.id.mentor_avatar_small)
        ImageView avatar;

        @BindView(R.id.mentor_name)
        TextView mentorName;
        @BindView(R.id.mentor_bio)
        TextView mentorBio;
        @BindView(R.id.mentor_online_indicator)
        View mentorOnlineIndicator;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps on the row are ignored.
            if (onListItemClickListener != null) {
                onListItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

}
