/*
 * Builds the settings screen: it binds the layout's views, applies fonts, and then configures the
 * account, support, info, social and mentor sections. A SettingsPresenter does the remote work and
 * calls back through the IViewSettings methods. Each resume starts a profile fetch, and
 * showUserProfile uses the result to pick which controls to show from three flags stored in Hawk:
 * pseudo, then mentor, then identified. mProfile and isHidden hold the last loaded profile, and
 * the edit, mentor-status, organisations and hide-profile actions depend on them. An EventBus
 * subscription, held only between onResume and onPause, reloads the profile when an availability
 * period ends.
 */
package com.galretix.presentation.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewSettings;
import com.galretix.presentation.adapters.OnCustomViewClickListener;
import com.galretix.presentation.fragments.dialogfragments.InfoWebViewDialogFragment;
import com.galretix.presentation.fragments.dialogfragments.MentorOnlineDialogFragment;
import com.galretix.presentation.presenters.SettingsPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.mikepenz.aboutlibraries.Libs;
import com.mikepenz.aboutlibraries.LibsBuilder;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends Fragment implements IViewSettings {

    public static final String TAG = "SettingsFragment";

    @BindView(R.id.scrollView)
    View mContent;

    @BindView(R.id.loading_spinner)
    View mLoadingSpinner;

    @BindView(R.id.account_title)
    TextView mAccountTitle;

    @BindView(R.id.edit_profile)
    Button mEditProfile;

    @BindView(R.id.logins_title)
    TextView mLoginsTitle;

    @BindView(R.id.login_as_user)
    Button mLoginUser;

    @BindView(R.id.support_title)
    TextView mSupportTitle;

    @BindView(R.id.send_feedback)
    Button mSendFeedback;

    @BindView(R.id.info_title)
    TextView mInfoTitle;

    @BindView(R.id.policies)
    Button mPoliciesButton;

    @BindView(R.id.terms_conditions)
    Button mTermsButton;

    /**
     * Opens the privacy policy URL in a web-view dialog, using the upper-cased privacy title as
     * its heading.
     */
    @OnClick(R.id.policies)
    void openPolicy() {
        final String privacyPolicyUrl = getString(R.string.privacy_policy_url);

        InfoWebViewDialogFragment.newInstance(getChildFragmentManager(),
                privacyPolicyUrl,
                getString(R.string.privacy_title).toUpperCase());
    }

    /**
     * Same pattern as openPolicy, but with the service terms URL and the upper-cased terms title.
     */
    @OnClick(R.id.terms_conditions)
    void showTerms() {
        final String termsUrl = getString(R.string.service_terms_url);

        InfoWebViewDialogFragment.newInstance(getChildFragmentManager(),
                termsUrl,
                getString(R.string.terms_title).toUpperCase());
    }

    @BindView(R.id.info)
    Button mInfoButton;

    /**
     * Launches the AboutLibraries activity. Its about text is HTML joined with <br /> tags: the
     * app name, a fixed version line, a fixed credit paragraph, then the about_description string.
     * The title is the info format string filled with the app name, which matches the label set on
     * mInfoButton.
     */
    @OnClick(R.id.info)
    void openInfo() {
        final StringBuilder revisedDescriptionBuilder = new StringBuilder();
        revisedDescriptionBuilder.append(getString(R.string.app_name))
                .append("<br />version 6.1.6146")
                .append("<br /><br />Powered by sampleco.example<br /><br />This app is built & powered by Sampleco<br /> \u2014 <br />A data respectful community engine for privacy enhanced organisations.<br /><br /><br /><br />")
                .append(getString(R.string.about_description));

        new LibsBuilder()
                .withActivityTitle(String.format(getString(R.string.info), getString(R.string.app_name)))
                .withAboutDescription(revisedDescriptionBuilder.toString())
                .withVersionShown(true)
                .withAboutIconShown(true)
                .withLicenseShown(true)
                .withActivityStyle(Libs.ActivityStyle.LIGHT_DARK_TOOLBAR)
                .start(getActivity());
    }

    @BindView(R.id.social_media_title)
    TextView mSocialMediaTitle;

    @BindView(R.id.facebook_page)
    Button mFacebook;

    @BindView(R.id.twitter_page)
    Button mTwitter;

    @BindView(R.id.instagram_page)
    Button mInstagram;

    @BindView(R.id.rate_google_play)
    Button mGoogle;

    /**
     * One handler serves all three social buttons and tells them apart by view id. Any id that
     * isn't Instagram or Twitter falls to the Facebook link through the shared default branch.
     */
    @OnClick({R.id.instagram_page,
            R.id.facebook_page,
            R.id.twitter_page})
    void socialMediaClick(View view) {
        switch (view.getId()) {
            case R.id.instagram_page:
                Navigator.openWebLink(getActivity(), INSTAGRAM_URL);
                break;
            case R.id.twitter_page:
                Navigator.openWebLink(getActivity(), TWITTER_URL);
                break;
            case R.id.facebook_page:
            default:
                Navigator.openWebLink(getActivity(), FACEBOOK_URL);
        }
    }

    @BindView(R.id.social_media)
    View mSocialMediaLayout;

    @BindView(R.id.logout)
    Button mLogout;

    @BindView(R.id.change_mentor_online_status)
    Button mMentorOnlineStatus;

    @BindView(R.id.mentor_organisations_settings)
    Button mMentorOrganisations;

    @BindView(R.id.mentor_hide_profile)
    Switch mMentorHideProfile;

    @BindView(R.id.mentor_hide_profile_description)
    TextView mMentorHideProfileDescription;

    @BindView(R.id.mentor_online_indicator)
    View mMentorOnlineIndicator;

    /**
     * Created in onViewCreated, so it stays null until the view exists; the lifecycle methods
     * check it for null before use.
     */
    private SettingsPresenter mPresenter;
    private DialogsDelegate mDialogsDelegate;
    /**
     * Last user loaded by showUserProfile. It stays null until the first successful load, and
     * editProfile, changeMentorStatus and showOrganisations read it.
     */
    private ProfileResponse mProfile;
    /**
     * Mirrors the profile's hidden flag so the switch listener can tell a real user toggle from
     * the programmatic setChecked in showUserProfile.
     */
    private Boolean isHidden = false;

    //region Fragment management

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to happen before any @BindView field is touched below. The @OnClick handlers
        // are wired by this same call.
        ButterKnife.bind(this, view);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);

        mDialogsDelegate = new DialogsDelegate(getActivity());
        mPresenter = new SettingsPresenter(this);

        // These fill the Typeface fields declared at the end of the class. Headings get the heavy
        // face and buttons and descriptions the regular one.
        LatoRegular = ResourcesCompat.getFont(getContext(), R.font.lato_regular);
        LatoHeavy = ResourcesCompat.getFont(getContext(), R.font.lato_heavy);

        mAccountTitle.setTypeface(LatoHeavy);
        mEditProfile.setTypeface(LatoRegular);
        mLoginUser.setTypeface(LatoRegular);
        mSupportTitle.setTypeface(LatoRegular);
        mSendFeedback.setTypeface(LatoRegular);
        mInfoTitle.setTypeface(LatoRegular);
        mPoliciesButton.setTypeface(LatoRegular);
        mTermsButton.setTypeface(LatoRegular);
        mInfoButton.setTypeface(LatoRegular);
        mSocialMediaTitle.setTypeface(LatoHeavy);
        mLoginsTitle.setTypeface(LatoHeavy);
        mLogout.setTypeface(LatoRegular);
        mMentorOnlineStatus.setTypeface(LatoRegular);
        mMentorHideProfile.setTypeface(LatoRegular);
        mMentorOrganisations.setTypeface(LatoRegular);
        mMentorHideProfileDescription.setTypeface(LatoRegular);
        mGoogle.setTypeface(LatoRegular);
        mFacebook.setTypeface(LatoRegular);
        mTwitter.setTypeface(LatoRegular);
        mInstagram.setTypeface(LatoRegular);

        // Utils.capSentences reformats the terms and privacy titles for the buttons, while the
        // dialogs use the same strings upper-cased.
        mTermsButton.setText(Utils.capSentences(getString(R.string.terms_title)));
        mPoliciesButton.setText(Utils.capSentences(getString(R.string.privacy_title)));
        mInfoButton.setText(String.format(getString(R.string.info), getString(R.string.app_name)));


        // The request is sent only when the new state differs from isHidden. For example, a load
        // with isHidden true sets isHidden = true first, so setChecked(true) finds isChecked ==
        // isHidden and sends nothing. A later user tap to unchecked sets isHidden = false and
        // calls showHideUserProfile once.
        mMentorHideProfile.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked != isHidden) {
                isHidden = isChecked;
                mPresenter.showHideUserProfile();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates an empty menu resource, so this screen adds no items of its own.
        inflater.inflate(R.menu.empty_menu, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // wakeUp comes before getMyProfile so the presenter is active when the fetch starts. The
        // profile is fetched on every resume, so changes made on other screens show up on return.
        if (mPresenter != null) {
            mPresenter.wakeUp();
            mPresenter.getMyProfile();
        }
        // Registration here and unregistration in onPause keep one subscription at a time.
        // Registering the same subscriber twice in EventBus throws.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        // sleep mirrors wakeUp in onResume. Only destroy in onDestroy ends the presenter for good.
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }


    //endregion

    //region View management

    @Override
    public void setLoadingIndicator(boolean active) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
        if (active) {
            mLoadingSpinner.setVisibility(View.VISIBLE);
        } else {
            mLoadingSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String message) {
        // errorType is not used. Both dialog actions and the delegate's own dialog are dismissed
        // when the button is pressed.
        mDialogsDelegate.showError(title, message,
                (dialog, id) -> {
                    dialog.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                } );
    }

    @Override
    public Context context() {
        // Gives null once the fragment is detached.
        return getActivity();
    }

    /**
     * Reloads the profile when an availability period has ended.
     *
     * @param event Base event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvailabilityEnded(final BaseEvent event) {
        if (event.getType() == BaseEvent.AVAILABILITY_ENDED) {
            mPresenter.getMyProfile();
        }
    }

    //endregion

    //region Presenter Callbacks

    @Override
    public void unauthorized() {
        // A rejected session ends in a forced logout, not an error dialog.
        Utils.forceLogout(getActivity());
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showUserProfile(ProfileResponse profile) {

    }

    @Override
    public void showUserProfile(AccountProfileResponse response) {
        // A null response shows the generic service error, and dismissing it hides the spinner.
        // mContent's visibility and mProfile are left as they were.
        if(null == response){
            mDialogsDelegate.showError(null, getString(R.string.message_error_service),
                    (dialog, id) -> {
                        dialog.cancel();
                        mDialogsDelegate.cancelAlertDialog();
                        setLoadingIndicator(false);
                    });
        }else{
            mContent.setVisibility(View.VISIBLE);
            mProfile = response.getUser();
            // isHidden must be updated before setChecked further down, otherwise the switch
            // listener would send a hide/show request for a state that came from the server.
            isHidden = mProfile.isHidden();
            // The flags are checked in priority order: pseudo, then mentor, then identified. If
            // none is true, only mContent, mProfile and isHidden change and every other control
            // keeps its previous state.
            if ((Boolean) Hawk.get("galretix_user_is_pseudo")) {
                // Pseudo users get none of the mentor controls, yet their text and state are still
                // filled in as in the other branches. The login-as-user button is hidden only when
                // the prioritize_pseudo_login resource is true.
                mMentorOnlineIndicator.setVisibility(View.GONE);
                mMentorOnlineStatus.setVisibility(View.GONE);
                mMentorHideProfile.setVisibility(View.GONE);
                mMentorHideProfileDescription.setVisibility(View.GONE);
                mMentorOrganisations.setVisibility(View.GONE);
                mLogout.setVisibility(View.VISIBLE);
                mMentorOnlineStatus.setText(String.format(getString(R.string.change_mentor_online_status),
                        mProfile.isOnline() ? getString(R.string.online) : getString(R.string.offline)));
                mMentorOnlineIndicator.setSelected(mProfile.isOnline());
                mLoginUser.setVisibility(getResources().getBoolean(R.bool.prioritize_pseudo_login) ? View.GONE : View.VISIBLE);
                mMentorHideProfile.setChecked(mProfile.isHidden());
                mAccountTitle.setText(getString(R.string.settings_account_anonymous_title));
                mEditProfile.setText(getString(R.string.settings_edit_nickname_button));
            } else if ((Boolean) Hawk.get("galretix_user_is_mentor")) {
                // Mentors get every mentor control, including organisations, and the switch-user
                // button is hidden.
                mMentorOnlineIndicator.setVisibility(View.VISIBLE);
                mMentorOnlineStatus.setVisibility(View.VISIBLE);
                mMentorHideProfile.setVisibility(View.VISIBLE);
                mMentorHideProfileDescription.setVisibility(View.VISIBLE);
                mMentorOrganisations.setVisibility(View.VISIBLE);
                mLogout.setVisibility(View.VISIBLE);
                mMentorOnlineStatus.setText(String.format(getString(R.string.change_mentor_online_status),
                        mProfile.isOnline() ? getString(R.string.online) : getString(R.string.offline)));
                mMentorOnlineIndicator.setSelected(mProfile.isOnline());
                mLoginUser.setVisibility(View.GONE);
                mMentorHideProfile.setChecked(mProfile.isHidden());
                mAccountTitle.setText(getString(R.string.settings_account_title));
                mEditProfile.setText(getString(R.string.settings_edit_profile));
            } else if ((Boolean) Hawk.get("galretix_user_is_identified")) {
                // For identified users, the show_identified_users resource decides whether the
                // online indicator, status button and hide-profile controls appear. The
                // organisations button is always hidden.
                mMentorOnlineIndicator.setVisibility(getResources().getBoolean(R.bool.show_identified_users) ? View.VISIBLE : View.GONE);
                mMentorOnlineStatus.setVisibility(getResources().getBoolean(R.bool.show_identified_users) ? View.VISIBLE : View.GONE);
                mMentorHideProfile.setVisibility(getResources().getBoolean(R.bool.show_identified_users) ? View.VISIBLE : View.GONE);
                mMentorHideProfileDescription.setVisibility(getResources().getBoolean(R.bool.show_identified_users) ? View.VISIBLE : View.GONE);
                mMentorOrganisations.setVisibility(View.GONE);
                mLogout.setVisibility(View.VISIBLE);
                mMentorOnlineStatus.setText(String.format(getString(R.string.change_mentor_online_status),
                        mProfile.isOnline() ? getString(R.string.online) : getString(R.string.offline)));
                mMentorOnlineIndicator.setSelected(mProfile.isOnline());
                mLoginUser.setVisibility(View.GONE);
                mMentorHideProfile.setChecked(mProfile.isHidden());
                mAccountTitle.setText(getString(R.string.settings_account_title));
                mEditProfile.setText(getString(R.string.settings_edit_profile));
            }
        }
    }

    @Override
    public void dutyEnded() {
        // Refetches the profile so the online status text and indicator reflect the ended duty.
        mPresenter.getMyProfile();
    }

    @Override
    public void activeDutyNotFound() {
        // mLogout only anchors the Snackbar to this screen's view tree.
        Snackbar.make(mLogout, getString(R.string.cant_find_active_duty), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void anonymousLoginSuccess() {
        Toast.makeText(getActivity(), getString(R.string.anonymous_login_success),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void logoutSuccessful() {
        // Called once the presenter reports a completed logout, after the confirmation in
        // logout().
        Navigator.navigateToSplashActivity(getActivity());
    }

    @Override
    public void mentorLoggedOut() {

    }

    @Override
    public void getProfileError() {
        Toast.makeText(getActivity(), getString(R.string.error_retrieving_profile), Toast.LENGTH_SHORT).show();
    }

    //endregion


    //region View actions

    @OnClick(R.id.login_as_user)
    void loginMentor() {
        // Opens the switch-user screen. The button is visible only in the pseudo branch, and only
        // when the prioritize_pseudo_login resource is false.
        Navigator.navigateToSwitchUserActivity(getActivity());
    }

    @OnClick(R.id.edit_profile)
    void editProfile() {
        // Taps before the first profile load do nothing.
        if (mProfile != null) {
            Navigator.navigateToProfileActivity(getActivity(), mProfile, false);
        }
    }

    @OnClick(R.id.send_feedback)
    void sendFeedback() {
        // An empty feedback address goes straight to the in-app feedback screen. Otherwise a
        // mailto URI is built with the subject formatted with the app name and URI-encoded, so
        // spaces and symbols survive.
        if (context().getString(R.string.feedback_email_address) != null && !context().getString(R.string.feedback_email_address).isEmpty()){
            String uriText =
                    "mailto:" + context().getString(R.string.feedback_email_address) +
                            "?subject=" + Uri.encode(String.format(getString(R.string.feedback_email_subject),
                            getString(R.string.app_name)));
            // ACTION_SENDTO with a mailto URI limits the chooser to mail apps.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse(uriText));
            try {
                startActivity(sendIntent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                // No mail app available: the in-app feedback screen instead.
                Navigator.navigateToFeedbackActivity(getActivity());
            }
        } else
            Navigator.navigateToFeedbackActivity(getActivity());
    }

    @OnClick(R.id.change_mentor_online_status)
    void changeMentorStatus() {
        // Reads mProfile.isOnline(), so this needs a profile already loaded by showUserProfile.
        MentorOnlineDialogFragment.newInstance(getChildFragmentManager(), new OnCustomViewClickListener() {

            @Override
            public void onItemClick(int position) {
                // The dialog passes a view id as position. set_online opens the availability
                // screen, and any other id ends the active duty; the presenter is then expected to
                // call dutyEnded or activeDutyNotFound.
                if (position == R.id.set_online) {
                    Navigator.navigateToAvailabilityActivity(getActivity());
                } else {
                    //End active duty
                    mPresenter.endActiveDuty();
                }
            }
        }, mProfile.isOnline());
    }

    @OnClick(R.id.mentor_organisations_settings)
    void showOrganisations() {
        // Passes the loaded profile's organisations and username, so it also needs mProfile to be
        // set.
        Navigator.navigateToMentorOrganisationsActivity(getContext(), mProfile.getOrganisations(), mProfile.getUsername());
    }

    @OnClick(R.id.logout)
    void logout() {
        // Pseudo users get a titled warning with its own message, and everyone else gets an
        // untitled confirmation. Both branches share the same callback.
        if((Boolean) Hawk.get("galretix_user_is_pseudo")){
            mDialogsDelegate.showAlert(getString(R.string.message_logout_anonymous_title),
                    getString(R.string.message_logout_anonymous_text),
                    getString(R.string.common_logout_button),
                    getString(R.string.common_cancel_button),
                    "",
                    true,
                    false,
                    (dialog, which) -> {
                        // Only the positive button triggers presenter.logout. The dialog is
                        // dismissed on any button, so on confirm cancelAlertDialog runs both
                        // before the logout call and after it.
                        if (which ==  DialogInterface.BUTTON_POSITIVE)  {
                            mDialogsDelegate.cancelAlertDialog();
                            mPresenter.logout();
                        }
                        mDialogsDelegate.cancelAlertDialog();
                    });
        }else{
            mDialogsDelegate.showAlert(
                    "",
                    getString(R.string.message_logout_confirm),
                    getString(R.string.common_logout_button),
                    getString(R.string.common_cancel_button),
                    "",
                    true,
                    false,
                    (dialog, which) -> {
                        if (which ==  DialogInterface.BUTTON_POSITIVE)  {
                            mDialogsDelegate.cancelAlertDialog();
                            mPresenter.logout();
                        }
                        mDialogsDelegate.cancelAlertDialog();
                    });
        }
    }

    //endregion

    private Typeface LatoRegular;
    private Typeface LatoHeavy;

    /**
     * Targets for socialMediaClick, opened through Navigator.openWebLink.
     */
    private static final String FACEBOOK_URL = "https://www.facebook.com/sampleco/";
    private static final String TWITTER_URL = "https://twitter.com/Sampleco";
    private static final String INSTAGRAM_URL = "https://www.instagram.com/sampleco/";
}
