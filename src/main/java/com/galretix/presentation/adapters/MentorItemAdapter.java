/*
 * Feeds a RecyclerView with a mentor's profile sections, one row per MentorItemWrapper:
 * endorsement topics, organisations or the bio, chosen by each item's getType. getItemViewType
 * passes that type to RecyclerView, which hands it to onCreateViewHolder to inflate the matching
 * layout and to onBindViewHolder to fill it. The mMentorViewingOwnProfile flag, fixed at
 * construction, hides endorsement thumbs and shows the edit-profile button. Row clicks from the
 * holders go to one OnMentorListItemClickListener, with the item, its layout position and the
 * clicked view.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.data.local.wrapper.MentorItemWrapper;
import com.galretix.utils.GalretixApplication;

import java.util.ArrayList;

public class MentorItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter keeps the caller's list itself rather than a copy; the constructor replaces this
     * initial empty list.
     */
    private ArrayList<MentorItemWrapper> mentorItemWrappers = new ArrayList<>();
    private final Context mContext;
    /**
     * True when the shown profile is the viewer's own. It decides both the edit button's and the
     * endorsement thumb's visibility on every bind.
     */
    private final boolean mMentorViewingOwnProfile;

    /**
     * These colours, arrow drawables and labels are filled by ButterKnife.bind(this, view) in the
     * create methods, so they are set before any row is bound.
     */
    @BindColor(R.color.un_liked_endorsement)
    int unLikedEndorsement;
    @BindColor(R.color.liked_endorsement)
    int likedEndorsement;

    @BindDrawable(R.drawable.ic_keyboard_arrow_down_primary_24dp)
    Drawable mDrawableDown;
    @BindDrawable(R.drawable.ic_keyboard_arrow_up_primary_24dp)
    Drawable mDrawableUp;

    @BindString(R.string.view_more)
    String mViewMore;
    @BindString(R.string.view_less)
    String mViewLess;

    /**
     * Null until set. openTopic, endorse and the organisation row click skip the call while it is
     * null.
     */
    private OnMentorListItemClickListener onMentorListItemClickListener;


    public MentorItemAdapter(ArrayList<MentorItemWrapper> mentorItemWrappers, Context mContext, boolean mentorViewingOwnProfile) {
        this.mentorItemWrappers = mentorItemWrappers;
        this.mContext = mContext;
        mMentorViewingOwnProfile = mentorViewingOwnProfile;

    }

    /**
     * Swaps in the caller's new list; notifyDataSetChanged then rebinds all rows rather than
     * animating single changes.
     */
    public void updateAdapter(ArrayList<MentorItemWrapper> updatedMentorItemWrappers) {
        mentorItemWrappers = updatedMentorItemWrappers;
        notifyDataSetChanged();
    }

    public void setOnMentorListItemClickListener(OnMentorListItemClickListener onMentorListItemClickListener) {
        this.onMentorListItemClickListener = onMentorListItemClickListener;
    }



    // View types: 1 = endorsement, 2 = organisation, 3 = bio
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 and any type outside 1 to 3 both get an endorsement holder, so this never returns
        // null.
        switch (viewType) {

            case 2:
                return createOrganisationsViewHolder(parent);
            case 3:
                return createBioViewHolder(parent);
            case 1:
                return createEndorsementsViewHolder(parent);
            default:
                return createEndorsementsViewHolder(parent);



        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MentorItemWrapper item = mentorItemWrappers.get(position);
        // Only types 1 to 3 are filled here. A row of any other type keeps the contents of its
        // endorsement holder as inflated or as last bound.
        switch (holder.getItemViewType()) {
            case 1:
                populateEndorsements(holder, item);
                break;
            case 2:
                populateOrganisations(holder, item);
                break;
            case 3:
                populateBio(holder, item);
                break;
        }

    }


    private void populateEndorsements(@NonNull RecyclerView.ViewHolder holder, MentorItemWrapper item) {
        EndorsementViewHolder endorsementViewHolder = (EndorsementViewHolder) holder;
        endorsementViewHolder.mEndorsementName.setText(item.getTopic().getName());
        // The count goes through String.valueOf so setText receives text; for example, a count of
        // 12 shows as "12".
        endorsementViewHolder.mEndorsementNumber.setText(String.valueOf(item.getTopic().getEndorsementCount()));
        // Both branches set the colour because holders are recycled; otherwise a row could keep
        // the previous topic's liked colour.
        if (item.getTopic().isEndorsed()) {
            endorsementViewHolder.mThumbContainer.setBackgroundColor(likedEndorsement);
        } else {
            endorsementViewHolder.mThumbContainer.setBackgroundColor(unLikedEndorsement);
        }

        // On the viewer's own profile the whole thumb container is GONE and takes no space.
        // Otherwise it is set visible again, in case the recycled row had hidden it.
        if (mMentorViewingOwnProfile) {
            endorsementViewHolder.mThumbContainer.setVisibility(View.GONE);
        } else {
            endorsementViewHolder.mThumbContainer.setVisibility(View.VISIBLE);
        }
    }


    private void populateOrganisations(@NonNull RecyclerView.ViewHolder holder, MentorItemWrapper item) {
        OrganisationViewHolder organisationViewHolder = (OrganisationViewHolder) holder;
        organisationViewHolder.mOrganisationName.setText(item.getOrganisation().getName());
        // Padding values are raw pixels, not dp: 32 px on top and 10 px on the other sides,
        // reapplied on every bind.
        organisationViewHolder.mOrganisationName.setPadding(10, 32, 10, 10);
        // The Lato font is fetched through the application context on each bind, not cached in the
        // adapter.
        organisationViewHolder.mOrganisationName.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato));
    }


    private void populateBio(RecyclerView.ViewHolder holder, MentorItemWrapper item) {
        // A null or empty bio shows the no_bio_added string instead, so the description is never
        // blank.
        boolean hasBio = (item.getBio() != null && !item.getBio().isEmpty());
        final String bio = hasBio ? item.getBio() : mContext.getString(R.string.no_bio_added);
        BioViewHolder viewHolder = (BioViewHolder) holder;
        viewHolder.mMentorBioDescription.setPadding(10, 32, 10, 10);
        viewHolder.mMentorBioDescription.setText(bio);
        // Sets the duration of the expand and collapse animation that toggle runs in
        // BioViewHolder.onClick.
        viewHolder.mMentorBioDescription.setAnimationDuration(100);
        // Runs before the next draw of the description, then removes itself, as each bind adds one.
        // Fewer than three laid-out lines means the text needs no toggle. Returning true lets the
        // draw go ahead.
        viewHolder.mMentorBioDescription.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        viewHolder.mMentorBioDescription.getViewTreeObserver().removeOnPreDrawListener(this);
                        int lines = viewHolder.mMentorBioDescription.getLayout().getLineCount();
                        // For example, a bio laid out on 2 lines hides the toggle, while one on 3
                        // or more lines shows it.
                        if (lines < 3) {
                            viewHolder.mBioButtonToggle.setVisibility(View.GONE);
                        } else {
                            viewHolder.mBioButtonToggle.setVisibility(View.VISIBLE);
                        }
                        return true;
                    }
                }
        );
        // The edit-profile button shows only on the viewer's own profile, the reverse of the
        // endorsement thumb rule.
        if (mMentorViewingOwnProfile) {
            viewHolder.mEditProfileButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mEditProfileButton.setVisibility(View.GONE);
        }
        // Both typefaces are built from the same asset file on every bind, so the description and
        // the toggle button share Lato Regular.
        viewHolder.mMentorBioDescription.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf"));

        viewHolder.mBioButtonToggle.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Regular.ttf") );
    }


    @Override
    public int getItemViewType(int position) {
        // The wrapper's own type is the view type, so it must be 1, 2 or 3 to reach a populate
        // method in onBindViewHolder.
        return mentorItemWrappers.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mentorItemWrappers.size();
    }

    private TitleViewHolder createTitleViewHolder(final ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_mentor_title, parent, false);
        return new TitleViewHolder(view);
    }

    /**
     * Each create method inflates without attaching to the parent, since RecyclerView attaches the
     * row itself. It then binds the adapter's colours, drawables and strings through
     * MentorItemAdapter_ViewBinding, and the holder's constructor binds its own views.
     */
    private EndorsementViewHolder createEndorsementsViewHolder(final ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_endorsement, parent, false);
        ButterKnife.bind(this, view);
        return new EndorsementViewHolder(view);
    }

    private OrganisationViewHolder createOrganisationsViewHolder(final ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_mentor_organisation, parent, false);
        ButterKnife.bind(this, view);
        return new OrganisationViewHolder(view);
    }

    private BioViewHolder createBioViewHolder(final ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_bio, parent, false);
        ButterKnife.bind(this, view);
        return new BioViewHolder(view);
    }

    class EndorsementViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.endorsement_thumb_container)
        View mThumbContainer;
        @BindView(R.id.endorsement_name)
        TextView mEndorsementName;
        @BindView(R.id.number_endorsements)
        TextView mEndorsementNumber;
        @BindView(R.id.endorsement_thumb)
        ImageButton mEndorsementThumb;

        EndorsementViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Both click methods pass the item at the holder's layout position, and only the clicked
         * view differs. The listener can therefore tell a name tap from a thumb tap only by that
         * view.
         */
        @OnClick({R.id.endorsement_name})
        void openTopic(View view) {
            if (onMentorListItemClickListener != null) {
                onMentorListItemClickListener.onItemClick(
                        mentorItemWrappers.get(getLayoutPosition()),
                        getLayoutPosition(),
                        view);
            }
        }

        @OnClick({R.id.endorsement_thumb})
        void endorse(View view) {
            if (onMentorListItemClickListener != null) {
                onMentorListItemClickListener.onItemClick(
                        mentorItemWrappers.get(getLayoutPosition()),
                        getLayoutPosition(),
                        view);

            }
        }
    }

    /**
     * The whole organisation row is clickable, because the holder registers itself on the root
     * view.
     */
    class OrganisationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.organisation_name_item)
        TextView mOrganisationName;

        OrganisationViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onMentorListItemClickListener != null) {
                onMentorListItemClickListener.onItemClick(
                        mentorItemWrappers.get(getLayoutPosition()),
                        getLayoutPosition(),
                        v);
            }
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mentor_item_title)
        TextView mItemTitle;

        TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One listener serves both the toggle and the edit-profile button, which onClick tells apart
     * by view id.
     */
    class BioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.button_toggle_bio)
        Button mBioButtonToggle;

        @BindView(R.id.edit_profile)
        ImageButton mEditProfileButton;


        @BindView(R.id.mentor_bio_description)
        ExpandableTextView mMentorBioDescription;

        BioViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mBioButtonToggle.setOnClickListener(this);
            mEditProfileButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.button_toggle_bio) {
                mMentorBioDescription.toggle();
                // After toggle, the arrow and label are picked from isExpanded: expanded gives the
                // down arrow and the view-more text, collapsed gives the up arrow and the
                // view-less text.
                Drawable drawable = mMentorBioDescription.isExpanded() ? mDrawableDown : mDrawableUp;
                mBioButtonToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                mBioButtonToggle.setText(mMentorBioDescription.isExpanded() ? mViewMore: mViewLess);
            } else {
                onMentorListItemClickListener.onItemClick(
                        mentorItemWrappers.get(getLayoutPosition()),
                        getLayoutPosition(),
                        view);
            }
        }
    }


}
