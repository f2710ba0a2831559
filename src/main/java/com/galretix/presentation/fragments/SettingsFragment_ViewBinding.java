/*
 * Connects a SettingsFragment to its inflated layout. The constructor finds each view by resource
 * id under the given root and stores it in the fragment's fields. It wires twelve buttons to
 * fragment methods through debouncing click listeners. The clickable views are also kept in this
 * object's own fields, because unbind needs them to detach those listeners after the fragment's
 * fields are nulled. The binding is single use: it is built once the layout exists, and unbind may
 * be called only once.
 */
package com.galretix.presentation.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null after unbind, which is how a second
   * unbind call is detected.
   */
  private SettingsFragment target;

  /**
   * Each View field below holds a clickable view only so that unbind can remove its listener.
   * Views bound without a click handler are not kept here.
   */
  private View changeMentorOnlineStatusView;

  private View mentorOrganisationsSettingsView;

  private View logoutView;

  private View policiesView;

  private View termsConditionsView;

  private View infoView;

  private View editProfileView;

  private View loginAsUserView;

  private View sendFeedbackView;

  private View facebookPageView;

  private View twitterPageView;

  private View instagramPageView;

  /**
   * Every id looked up must exist under source. Utils.findRequiredView throws
   * IllegalStateException naming the field when a view is missing, and castView throws when the
   * view is not of the requested class. A layout change that drops or retypes a view therefore
   * fails here, at bind time.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    // One local is reused for every clickable view. Each view is looked up, cast into the fragment
    // field, saved in the matching field of this object, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.change_mentor_online_status, "field 'mMentorOnlineStatus' and method 'changeMentorStatus'");
    target.mMentorOnlineStatus = Utils.castView(view, R.id.change_mentor_online_status, "field 'mMentorOnlineStatus'", Button.class);
    changeMentorOnlineStatusView = view;
    // DebouncingOnClickListener drops a click that arrives right after one it has already
    // accepted, so a quick double tap calls changeMentorStatus only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeMentorStatus();
      }
    });
    // Fields that have no handler use findRequiredViewAsType, which looks up and casts in one
    // step.
    target.mMentorHideProfile = Utils.findRequiredViewAsType(source, R.id.mentor_hide_profile, "field 'mMentorHideProfile'", Switch.class);
    target.mMentorHideProfileDescription = Utils.findRequiredViewAsType(source, R.id.mentor_hide_profile_description, "field 'mMentorHideProfileDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mentor_organisations_settings, "field 'mMentorOrganisations' and method 'showOrganisations'");
    target.mMentorOrganisations = Utils.castView(view, R.id.mentor_organisations_settings, "field 'mMentorOrganisations'", Button.class);
    mentorOrganisationsSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrganisations();
      }
    });
    // mSocialMediaLayout, mContent, mMentorOnlineIndicator and mLoadingSpinner are bound as plain
    // View, so any view type under those ids is accepted.
    target.mSocialMediaLayout = Utils.findRequiredView(source, R.id.social_media, "field 'mSocialMediaLayout'");
    view = Utils.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'logout'");
    target.mLogout = Utils.castView(view, R.id.logout, "field 'mLogout'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    target.mContent = Utils.findRequiredView(source, R.id.scrollView, "field 'mContent'");
    target.mMentorOnlineIndicator = Utils.findRequiredView(source, R.id.mentor_online_indicator, "field 'mMentorOnlineIndicator'");
    view = Utils.findRequiredView(source, R.id.policies, "field 'mPoliciesButton' and method 'openPolicy'");
    target.mPoliciesButton = Utils.castView(view, R.id.policies, "field 'mPoliciesButton'", Button.class);
    policiesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.terms_conditions, "field 'mTermsButton' and method 'showTerms'");
    target.mTermsButton = Utils.castView(view, R.id.terms_conditions, "field 'mTermsButton'", Button.class);
    termsConditionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTerms();
      }
    });
    view = Utils.findRequiredView(source, R.id.info, "field 'mInfoButton' and method 'openInfo'");
    target.mInfoButton = Utils.castView(view, R.id.info, "field 'mInfoButton'", Button.class);
    infoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openInfo();
      }
    });
    target.mAccountTitle = Utils.findRequiredViewAsType(source, R.id.account_title, "field 'mAccountTitle'", TextView.class);
    target.mSupportTitle = Utils.findRequiredViewAsType(source, R.id.support_title, "field 'mSupportTitle'", TextView.class);
    target.mSocialMediaTitle = Utils.findRequiredViewAsType(source, R.id.social_media_title, "field 'mSocialMediaTitle'", TextView.class);
    target.mInfoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'mInfoTitle'", TextView.class);
    target.mLoginsTitle = Utils.findRequiredViewAsType(source, R.id.logins_title, "field 'mLoginsTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_profile, "field 'mEditProfile' and method 'editProfile'");
    target.mEditProfile = Utils.castView(view, R.id.edit_profile, "field 'mEditProfile'", Button.class);
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_as_user, "field 'mLoginUser' and method 'loginMentor'");
    target.mLoginUser = Utils.castView(view, R.id.login_as_user, "field 'mLoginUser'", Button.class);
    loginAsUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginMentor();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_feedback, "field 'mSendFeedback' and method 'sendFeedback'");
    target.mSendFeedback = Utils.castView(view, R.id.send_feedback, "field 'mSendFeedback'", Button.class);
    sendFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback();
      }
    });
    // mGoogle gets no click handler here, so any action on it has to be set up by the fragment
    // itself.
    target.mGoogle = Utils.findRequiredViewAsType(source, R.id.rate_google_play, "field 'mGoogle'", Button.class);
    view = Utils.findRequiredView(source, R.id.facebook_page, "field 'mFacebook' and method 'socialMediaClick'");
    target.mFacebook = Utils.castView(view, R.id.facebook_page, "field 'mFacebook'", Button.class);
    facebookPageView = view;
    // The three social media buttons share socialMediaClick and pass the clicked view p0 along, so
    // the handler receives which of Facebook, Twitter or Instagram was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.socialMediaClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.twitter_page, "field 'mTwitter' and method 'socialMediaClick'");
    target.mTwitter = Utils.castView(view, R.id.twitter_page, "field 'mTwitter'", Button.class);
    twitterPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.socialMediaClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram_page, "field 'mInstagram' and method 'socialMediaClick'");
    target.mInstagram = Utils.castView(view, R.id.instagram_page, "field 'mInstagram'", Button.class);
    instagramPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.socialMediaClick(p0);
      }
    });
    target.mLoadingSpinner = Utils.findRequiredView(source, R.id.loading_spinner, "field 'mLoadingSpinner'");
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before any other step. A second call
    // therefore throws IllegalStateException instead of clearing an already released fragment.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the view hierarchy be released while the fragment
    // instance itself stays alive.
    target.mMentorOnlineStatus = null;
    target.mMentorHideProfile = null;
    target.mMentorHideProfileDescription = null;
    target.mMentorOrganisations = null;
    target.mSocialMediaLayout = null;
    target.mLogout = null;
    target.mContent = null;
    target.mMentorOnlineIndicator = null;
    target.mPoliciesButton = null;
    target.mTermsButton = null;
    target.mInfoButton = null;
    target.mAccountTitle = null;
    target.mSupportTitle = null;
    target.mSocialMediaTitle = null;
    target.mInfoTitle = null;
    target.mLoginsTitle = null;
    target.mEditProfile = null;
    target.mLoginUser = null;
    target.mSendFeedback = null;
    target.mGoogle = null;
    target.mFacebook = null;
    target.mTwitter = null;
    target.mInstagram = null;
    target.mLoadingSpinner = null;

    // Each listener is an anonymous class that holds the fragment, so it is removed from its view
    // before the view reference is dropped. Otherwise a view still referenced elsewhere could call
    // back into the fragment.
    changeMentorOnlineStatusView.setOnClickListener(null);
    changeMentorOnlineStatusView = null;
    mentorOrganisationsSettingsView.setOnClickListener(null);
    mentorOrganisationsSettingsView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    policiesView.setOnClickListener(null);
    policiesView = null;
    termsConditionsView.setOnClickListener(null);
    termsConditionsView = null;
    infoView.setOnClickListener(null);
    infoView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    loginAsUserView.setOnClickListener(null);
    loginAsUserView = null;
    sendFeedbackView.setOnClickListener(null);
    sendFeedbackView = null;
    facebookPageView.setOnClickListener(null);
    facebookPageView = null;
    twitterPageView.setOnClickListener(null);
    twitterPageView = null;
    instagramPageView.setOnClickListener(null);
    instagramPageView = null;
  }
}
