/*
 * Shows a list of users in a RecyclerView, one row per user, each inflated from the mentor list
 * item layout. onBindViewHolder fills each row with the user's name, the bio or a fallback string,
 * an avatar loaded through Glide, the online state and an optional mentor circle. The list is held
 * by reference and replaced whole through updateList, which redraws every row. Row taps go to an
 * optional listener with the tapped position, which callers can map back to a user with getItem.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.remote.responses.User;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.ViewHolder> {

    private static final String TAG = "UsersAdapter";
    private final Context mContext;
    /**
     * The constructor replaces this empty list with the caller's list, kept by reference rather
     * than copied; a null list would make getItemCount throw.
     */
    private ArrayList<User> users = new ArrayList<>();
    private OnListItemClickListener onListItemClickListener;

    public UsersAdapter(Context context, ArrayList<User> users) {
        mContext = context;
        this.users = users;
    }

    public void updateList(ArrayList<User> users) {
        // notifyDataSetChanged rebinds every row, since no per-item difference is worked out.
        this.users = users;
        notifyDataSetChanged();
    }

    /** The user of the row shown at the position. */
    public User getItem(int position) {
        return users.get(position);
    }

    public void setOnListItemClickListener(OnListItemClickListener clickListener) {
        onListItemClickListener = clickListener;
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


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onListItemClickListener != null) {
                // getLayoutPosition is the row's position in the current layout; nothing happens
                // when no listener has been set.
                onListItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.layout_item_mentor_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(UsersAdapter.ViewHolder holder, int position) {
        User user = users.get(position);

        String biography;

        if (user.getBiography() != null && !user.getBiography().isEmpty()) {
            biography = user.getBiography();
        } else {
            // A null bio and an empty bio both fall back to the no-bio string.
            biography = mContext.getString(R.string.no_bio_added);
        }

        holder.mentorBio.setText(biography);
        holder.mentorName.setText(user.getUsername());

        String imageUrl;
        // A null URL is swapped out so Glide never receives null; if the load fails, the profile
        // placeholder is shown as the error image.
        if (user.getImageUrl() != null && !user.getImageUrl().isEmpty()) {
            imageUrl = user.getImageUrl();
        } else {
            imageUrl = "";
        }
        Glide.with(mContext)
                .load(imageUrl)
                .error(R.drawable.ic_profile_placeholder)
                .placeholder(R.drawable.ic_profile_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.avatar);

        // Online status is shown only through the indicator's selected state.
        holder.mentorOnlineIndicator.setSelected(user.isOnline());

        holder.mentorName.setTypeface(
                Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                        "fonts/Lato-Semibold.ttf")
        );

        holder.mentorBio.setTypeface(
                Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                        "fonts/Lato-Regular.ttf")
        );

        // The circle shows only when the show_mentor_circle flag is true and the user is a mentor;
        // INVISIBLE rather than GONE keeps its space, so the row layout does not shift between
        // mentors and other users.
        if (GalretixApplication.getContext().getResources().getBoolean(R.bool.show_mentor_circle)
                && user.isMentor()) {
            holder.circle.setVisibility(View.VISIBLE);
        } else {
            holder.circle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
