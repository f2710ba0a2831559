/*
 * Shows one user's profile: the toolbar title, avatar, online dot, and a list of organisation,
 * biography and topic rows, with call and message buttons. onCreate hands the launching intent to
 * MentorPresenter, and the presenter answers through the IViewMentor callbacks. showUser stores
 * mUser and runs populateViews, which fills the header, then builds the list either directly or
 * after a reveal animation. mMentorViewingOwnProfile is set by mentorViewingOwnProfile and steers
 * the menu, the buttons and endorsing. The presenter's lifecycle follows onResume, onPause and
 * onDestroy. Favourite, endorse, call and chat for pseudo users are each gated by a resource
 * boolean plus a stored Hawk flag.
 */
package com.galretix.presentation.activities;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.galretix.R;
import com.galretix.data.local.wrapper.MentorItemWrapper;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.Organization;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.responses.Topic;
import com.galretix.data.remote.responses.User;
import com.galretix.data.remote.responses.UserResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewMentor;
import com.galretix.presentation.adapters.MentorItemAdapter;
import com.galretix.presentation.adapters.OnMentorListItemClickListener;
import com.galretix.presentation.customViewHelpers.AppBarStateChangeListener;
import com.galretix.presentation.customViewHelpers.HeippaAnimatorListener;
import com.galretix.presentation.presenters.MentorPresenter;
import com.galretix.utils.AnimationUtils;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public class MentorActivity extends AppCompatActivity implements IViewMentor, OnMentorListItemClickListener {

    public static final String MENTOR_UUID = "mentor_uuid";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.mentor_avatar_large)
    ImageView mMentorImageView;

    @BindView(R.id.mentor_online_indicator)
    View mMentorOnlineIndicator;

    @BindView(R.id.recycler_view_mentor)
    RecyclerView mRecyclerViewItemsMentor;

    @BindView(R.id.fab_call)
    FloatingActionButton mFabCall;

    @BindView(R.id.fab_message)
    FloatingActionButton mFabMessage;

    @BindView(R.id.appbar)
    AppBarLayout mAppBar;

    /**
     * Tinted in onCreate; isUserFav swaps the menu icon between this and mFavDrawable.
     */
    @BindDrawable(R.drawable.ic_not_favourite)
    Drawable mNotFavDrawable;

    @BindDrawable(R.drawable.ic_favourite)
    Drawable mFavDrawable;

    private MentorItemAdapter mentorItemAdapter;
    private MentorPresenter mentorPresenter;
    /**
     * Null until showUser runs; the header, list builders and click handlers all read the user
     * from here.
     */
    private User mUser;
    /**
     * Rebuilt by setupRecyclerViewItems in display order, so an adapter position indexes it
     * directly, as endorsedOrRemoved relies on.
     */
    private ArrayList<MentorItemWrapper> mentorItemsWrapper = new ArrayList<>();
    /**
     * Decides which menu is inflated, whether the buttons show, whether endorsing is allowed, and
     * whether the app bar listener is added.
     */
    private boolean mMentorViewingOwnProfile;
    /**
     * Only assigned when the favourite menu is inflated; it stays null while the settings menu is
     * in use.
     */
    private MenuItem mFavoriteIcon;
    private DialogsDelegate mDialogsDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mentor);

        ButterKnife.bind(this);

        mentorPresenter = new MentorPresenter(this);

        mDialogsDelegate = new DialogsDelegate(this);

        // The presenter receives the whole intent; user data, ownership and errors come back
        // through the callbacks below.
        mentorPresenter.getMentor(getIntent());

        // MULTIPLY blends the colour with the drawable's pixels, so transparent areas stay
        // transparent.
        mFavDrawable.setColorFilter(getResources().getColor(R.color.favouriteHeartColor), PorterDuff.Mode.MULTIPLY);
        mNotFavDrawable.setColorFilter(getResources().getColor(R.color.notFavouriteHeartColor), PorterDuff.Mode.MULTIPLY);

        // Both buttons start scaled away; startActivityAnimation scales them back in once the
        // reveal ends.
        AnimationUtils.hideViewByScale(mFabCall);
        AnimationUtils.hideViewByScale(mFabMessage);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter is created in onCreate, so the null checks only guard calls made before
        // that.
        if (mentorPresenter != null){
            mentorPresenter.wakeUp();
        }
    }

    @Override
    public void onPause() {
        // The presenter is paused before super.onPause, while the activity is still fully valid.
        if (mentorPresenter != null){
            mentorPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mentorPresenter != null){
            mentorPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu depends on mMentorViewingOwnProfile at inflation time. Your own profile gets
        // settings; anyone else gets the favourite toggle.
        if (mMentorViewingOwnProfile) {
            inflater.inflate(R.menu.settings_menu, menu);
        } else {
            inflater.inflate(R.menu.favorite_menu, menu);
            mFavoriteIcon = menu.findItem(R.id.mentor_favorite_item);
            // A null favourite state, or a user not loaded yet, leaves the icon as inflated; showUser
            // sets the toolbar again, which builds the menu anew. mFavoriteIcon must be set before
            // isUserFav is called.
            if (mUser != null && mUser.isFavourite() != null){
                isUserFav(mUser.isFavourite());
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.mentor_favorite_item:
                // Taps before the user has loaded are consumed with no action.
                if (mUser != null) {
                    // A pseudo user is blocked only when the resource flag disallows the feature
                    // and the stored flag, read as false when absent, is true.
                    if (!getResources().getBoolean(R.bool.allow_pseudo_user_favourite) && Hawk.get("galretix_user_is_pseudo", false)) {
                        mDialogsDelegate.showAlert(
                                getString(R.string.message_feature_not_allowed_title),
                                getString(R.string.message_feature_not_allowed_text),
                                getString(R.string.common_signin_button),
                                getString(R.string.common_cancel_button),
                                "", true, false,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            mDialogsDelegate.cancelAlertDialog();
                                            Navigator.navigateToSwitchUserActivity(context());
                                        }
                                        mDialogsDelegate.cancelAlertDialog();
                                    }
                                }
                        );
                    } else {
                        // The item's checked state mirrors the current favourite, as set by
                        // isUserFav, so the presenter can tell whether to add or remove.
                        mentorPresenter.addRemoveFromFavorite(item.isChecked(), mUser.getUuid());
                    }
                }
                return true;
            case R.id.mentor_settings:
                Navigator.navigateToMainActivity(this, "settings");
                return true;
            case android.R.id.home:
                // Closes the screen, playing any shared-element return transition.
                supportFinishAfterTransition();
                return true;
        }
        // Unknown items are also reported as handled.
        return true;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mDialogsDelegate.showProgressDialog();
        } else {
            mDialogsDelegate.hideProgressDialog();
        }
    }

    @Override
    public void showEmpty() {
        Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRequestError(ErrorType errorType, String errorTitle, String errorMessage) {
        // No dialog is shown while the activity is finishing, so none is attached to a closing
        // window.
        if (!isFinishing()) {
            mDialogsDelegate.showError(
                    errorTitle,
                    errorMessage,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialogsDelegate.cancelAlertDialog();
                        }
                    }
            );
        }
    }

    @Override
    public void showUser(UserResponse userResponse) {
        // This is the entry point that makes the screen draw; populateViews reads only the stored
        // mUser.
        mUser = userResponse.getUser();
        populateViews();
    }

    @Override
    public void showUserProfile(ProfileResponse userProfile) {
        // Redraws from the stored mUser; the profile response argument is not read.
        populateViews();
    }

    @Override
    public void showUserProfile(AccountProfileResponse userProfile) {

    }

    @Override
    public void showPrivateThread(ThreadsResponse.Thread thread) {
        Navigator.navigateToThreadActivity(this, thread);
    }

    @Override
    public void getProfileError() {
        Toast.makeText(this, getString(R.string.error_retrieving_profile), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void isUserFav(boolean isFav) {
        mFavoriteIcon.setChecked(isFav);
        mFavoriteIcon.setIcon(isFav ? mFavDrawable : mNotFavDrawable);
    }

    @Override
    public void onItemClick(MentorItemWrapper item, int position, View view) {
        // Type codes match setupRecyclerViewItems: 1 is a topic and 2 an organisation; biography
        // rows (3) fall through with no action.
        switch (item.getType()) {
            case 1: // topic
                // Within a topic row, only the thumb endorses; a tap anywhere else opens the
                // topic.
                if (view.getId() == R.id.endorsement_thumb) {
                    if (!getResources().getBoolean(R.bool.allow_pseudo_user_endorsement) && Hawk.get("galretix_user_is_pseudo", false)) {
                        mDialogsDelegate.showAlert(
                                getString(R.string.message_feature_not_allowed_title),
                                getString(R.string.message_feature_not_allowed_text),
                                getString(R.string.common_signin_button),
                                getString(R.string.common_cancel_button),
                                "", true, false,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            mDialogsDelegate.cancelAlertDialog();
                                            Navigator.navigateToSwitchUserActivity(context());
                                        }
                                        mDialogsDelegate.cancelAlertDialog();
                                    }
                                }
                        );
                    } else if (!mMentorViewingOwnProfile) {
                        // Sends the inverse of the current endorsed state plus the row position,
                        // so endorsedOrRemoved can update that row; an endorsed topic requests
                        // removal.
                        mentorPresenter.endorseRemove(
                                !item.getTopic().isEndorsed(), mUser.getUuid(), item.getTopic().getUuid(), position);
                    } else {
                        Snackbar.make(mRecyclerViewItemsMentor, getString(R.string.cant_endorse_yourself), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Navigator.navigateToTopicActivity(
                            this,
                            item.getTopic().getName(),
                            String.valueOf(item.getTopic().getUuid()));
                }
                break;
            case 2: // organisation
                Navigator.navigateToOrganisationActivity(
                        this,
                        item.getOrganisation().getUuid());
                break;
        }


    }

    @Override
    public void endorsedOrRemoved(String success, boolean isEndorsed, int position) {
        // Edits the row in place using the position the click supplied; for example, a count of 4
        // becomes 5 when endorsed and 3 when removed.
        MentorItemWrapper wrapper = mentorItemsWrapper.get(position);
        wrapper.getTopic().setEndorsed(isEndorsed);
        if (isEndorsed) {
            wrapper.getTopic().setEndorsementCount(wrapper.getTopic().getEndorsementCount() + 1);
        } else {
            wrapper.getTopic().setEndorsementCount(wrapper.getTopic().getEndorsementCount() - 1);
        }
        mentorItemsWrapper.set(position, wrapper);
        // The whole list is handed back so the adapter redraws with the new count and thumb state.
        mentorItemAdapter.updateAdapter(mentorItemsWrapper);
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public void mentorViewingOwnProfile(boolean viewingOwnProfile) {
        mMentorViewingOwnProfile = viewingOwnProfile;
        // INVISIBLE hides the buttons but keeps their layout space.
        if (viewingOwnProfile) {
            mFabCall.setVisibility(View.INVISIBLE);
            mFabMessage.setVisibility(View.INVISIBLE);
        } else {
            mFabCall.setVisibility(View.VISIBLE);
            mFabMessage.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.fab_call)
    void makeACall() {
        // Same pseudo-user gate as favouriting, here keyed on the call resource flag.
        if (!getResources().getBoolean(R.bool.allow_pseudo_call) && Hawk.get("galretix_user_is_pseudo", false)) {
            mDialogsDelegate.showAlert(
                    getString(R.string.message_feature_not_allowed_title),
                    getString(R.string.message_feature_not_allowed_text),
                    getString(R.string.common_signin_button),
                    getString(R.string.common_cancel_button),
                    "", true, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mDialogsDelegate.cancelAlertDialog();
                                Navigator.navigateToSwitchUserActivity(context());
                            }
                            mDialogsDelegate.cancelAlertDialog();
                        }
                    }
            );
        } else if (mMentorViewingOwnProfile) {
            Snackbar.make(mRecyclerViewItemsMentor, getString(R.string.cant_call_yourself), Snackbar.LENGTH_SHORT).show();
        } else {
            // Uses the online flag loaded with the user; it is not refreshed before calling.
            if (mUser.isOnline()) {
                Navigator.navigateToCallActivity(this, mUser.getUsername(), mUser.getUuid());
            } else {
                Toast.makeText(this, getString(R.string.cant_call_user), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.fab_message)
    void sendMessage() {
        if (!getResources().getBoolean(R.bool.allow_pseudo_chat) && Hawk.get("galretix_user_is_pseudo", false)) {
            mDialogsDelegate.showAlert(
                    getString(R.string.message_feature_not_allowed_title),
                    getString(R.string.message_feature_not_allowed_text),
                    getString(R.string.common_signin_button),
                    getString(R.string.common_cancel_button),
                    "", true, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mDialogsDelegate.cancelAlertDialog();
                                Navigator.navigateToSwitchUserActivity(context());
                            }
                            mDialogsDelegate.cancelAlertDialog();
                        }
                    }
            );
        } else if (mMentorViewingOwnProfile) {
            Snackbar.make(mRecyclerViewItemsMentor, getString(R.string.cant_message_yourself), Snackbar.LENGTH_SHORT).show();
        } else {
            // The presenter looks up the private thread; showPrivateThread then opens it.
            mentorPresenter.getPrivateThread(mUser.getUuid());
        }
    }

    private void populateViews() {
        // From Lollipop on, the list is built only when the reveal animation ends; older versions
        // show the app bar, buttons and list at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityAnimation();
        } else {
            mAppBar.setVisibility(View.VISIBLE);
            mFabCall.setVisibility(View.VISIBLE);
            mFabMessage.setVisibility(View.VISIBLE);
            showMentorItems();
        }
        // The header is filled right away, without waiting for the animation.
        setupMentorData();
        // On your own profile the buttons stay hidden, so no collapse listener is needed.
        if (!mMentorViewingOwnProfile) {
            mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    switch (state) {
                        // Collapsed hides both buttons; expanded and idle both show them, so they
                        // only vanish when the bar is fully collapsed.
                        case COLLAPSED:
                            mFabCall.hide();
                            mFabMessage.hide();
                            break;
                        case EXPANDED:
                            mFabCall.show();
                            mFabMessage.show();
                            break;
                        case IDLE:
                            mFabCall.show();
                            mFabMessage.show();
                            break;
                    }
                }
            });
        }
    }

    private void setupMentorData() {
        setupToolbar();

        // The indicator's selected state carries the online flag, so its drawable can switch on
        // selection.
        mMentorOnlineIndicator.setSelected(mUser.isOnline());

        String imageUrl;
        // A null URL is folded into the empty case, so load never receives null; failures show the
        // profile placeholder.
        if (mUser.getImageUrl() != null && !mUser.getImageUrl().isEmpty()){
            imageUrl = mUser.getImageUrl();
        } else {
            imageUrl = "";
        }

        // DiskCacheStrategy.ALL caches both the fetched image and its resized versions.
        Glide.with(this)
                .load(imageUrl)
                .error(R.drawable.ic_profile_placeholder)
                .placeholder(R.drawable.ic_profile_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mMentorImageView);
    }

    private void startActivityAnimation() {
        Animator animate = AnimationUtils.circularShowView(mAppBar);
        animate.addListener(new HeippaAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The end callback makes the bar visible, scales both buttons in and builds the
                // list, in that order.
                mAppBar.setVisibility(View.VISIBLE);
                AnimationUtils.showViewByScale(mFabCall);
                AnimationUtils.showViewByScale(mFabMessage);
                showMentorItems();
            }
        });
        animate.start();
    }

    private void showMentorItems() {
        // Must run before the adapter is built, because it replaces mentorItemsWrapper with a new
        // list object.
        setupRecyclerViewItems();

        mentorItemAdapter = new MentorItemAdapter(mentorItemsWrapper, this, mMentorViewingOwnProfile);
        mentorItemAdapter.setOnMentorListItemClickListener(this);

        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerViewItemsMentor.setLayoutManager(llm);
        // Wraps the adapter so rows slide in from the bottom, overshooting slightly before
        // settling.
        SlideInBottomAnimationAdapter slideInAdapter = new SlideInBottomAnimationAdapter(mentorItemAdapter);
        slideInAdapter.setInterpolator(new OvershootInterpolator());
        mRecyclerViewItemsMentor.setAdapter(slideInAdapter);
    }

    private void setupRecyclerViewItems() {

        // A fresh list on each call keeps repeated populateViews calls from duplicating rows.
        mentorItemsWrapper = new ArrayList<>();

        // Order is organisations, then exactly one biography row (even when the biography is
        // null), then topics; two organisations and three topics give six rows, with topics at
        // positions 3 to 5.
        if (mUser.getOrganizations() != null && mUser.getOrganizations().size() > 0) {
            for (Organization organization : mUser.getOrganizations()) {
                MentorItemWrapper itemOrganization = new MentorItemWrapper(
                        2, // organisation
                        null,
                        organization,
                        null, // Topic
                        null  // Bio
                );
                mentorItemsWrapper.add(itemOrganization);
            }
        }

        MentorItemWrapper biographyItem = new MentorItemWrapper(
                3, // biography
                null,
                null, // Organization
                null, // Topic
                mUser.getBiography()
        );
        mentorItemsWrapper.add(biographyItem);

        if (mUser.getTopics() != null && mUser.getTopics().size() > 0) {
            for (Topic topic : mUser.getTopics()) {
                MentorItemWrapper topicItem = new MentorItemWrapper(
                        1, // topic
                        null,
                        null, // Organization
                        topic,
                        null // Bio
                );
                mentorItemsWrapper.add(topicItem);
            }
        }
    }

    private void setupToolbar() {
        // toUpperCase uses the default locale; a null username would throw here.
        mCollapsingToolbarLayout.setTitle(mUser.getUsername().toUpperCase());
        // Setting the action bar rebuilds the options menu, so onCreateOptionsMenu now sees the
        // loaded user.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Each call loads a new Typeface from the same asset file, one for the expanded title and
        // one for the collapsed title.
        mCollapsingToolbarLayout.setExpandedTitleTypeface(
                Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Heavy.ttf"));
        mCollapsingToolbarLayout.setCollapsedTitleTypeface(
                Typeface.createFromAsset(GalretixApplication.getContext().getAssets(), "fonts/Lato-Heavy.ttf"));
    }

    @Override
    public Context context() {
        // The dialog listeners use this to navigate from the activity.
        return this;
    }
}
