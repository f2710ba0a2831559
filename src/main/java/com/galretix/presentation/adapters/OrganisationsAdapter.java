/*
 * Lists organisations, one row each with a name, a description and a logo loaded by Glide. The
 * adapter keeps the list it is given and rebuilds every row when updateList swaps in a new one.
 * Taps are reported through OnListItemClickListener with the row's layout position, and are
 * ignored until setItemsOnClickListener supplies a listener.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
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
import com.galretix.data.remote.responses.Organization;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;

public class OrganisationsAdapter extends RecyclerView.Adapter<OrganisationsAdapter.OrganisationViewHolder> {
    private ArrayList<Organization> mOrganisations = new ArrayList<>();
    private OnListItemClickListener mClickListener;
    private Context mContext;

    /**
     * Stores the given list reference, not a copy; getItemCount reads its size, so the list must
     * not be null.
     */
    public OrganisationsAdapter(ArrayList<Organization> organisations, Context context) {
        mOrganisations = organisations;
        mContext = context;
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is bound again.
     */
    public void updateList(ArrayList<Organization> organisations) {
        mOrganisations = organisations;
        notifyDataSetChanged();
    }

    public void setItemsOnClickListener(OnListItemClickListener listener) {
        mClickListener = listener;
    }

    @NonNull
    @Override
    public OrganisationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_organisation_list, parent, false);
        ButterKnife.bind(this, view);
        return new OrganisationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrganisationViewHolder holder, int position) {
        final Organization organisation = mOrganisations.get(position);
        holder.mOrganisationDesc.setText(organisation.getDescription());
        holder.mOrganisationName.setText(organisation.getName());
        // Each bind creates both Lato typefaces from the app's assets: regular for the description
        // and semibold for the name.
        holder.mOrganisationDesc.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));
        holder.mOrganisationName.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Semibold.ttf"));

        // A null logo URL is turned into an empty string before it reaches Glide.
        String imageUrl = organisation.getLogoUrl() != null ? organisation.getLogoUrl() : "";

        // Caching is off both on disk and in memory, so the logo is loaded again on every bind
        // while the placeholder shows.
        Glide.with(mContext)
                .load(imageUrl)
                .error(R.drawable.ic_organisation_placeholder)
                .placeholder(R.drawable.ic_organisation_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.mOrganisationImageThumb);
    }

    @Override
    public int getItemCount() {
        return mOrganisations.size();
    }

    class OrganisationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.organisation_image_thumb)
        ImageView mOrganisationImageThumb;

        @BindView(R.id.organisation_desc_item)
        TextView mOrganisationDesc;

        @BindView(R.id.organisation_name_item)
        TextView mOrganisationName;

        OrganisationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's position as currently laid out; if no listener has
            // been set, the tap does nothing.
            if (mClickListener != null) mClickListener.onItemClick(view, getLayoutPosition());
        }
    }
}
