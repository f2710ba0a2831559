/*
 * Binds the profile screen's views to fields of a ProfileActivity, routes clicks and text edits to
 * its methods, and fills four string arrays from resources. The constructor looks up each view by
 * id under a root view, casts it to the expected widget type and stores it on the target. Views
 * that get a listener are also kept in this object's own fields, next to the listener where one is
 * needed, so that unbind can detach exactly those listeners later. unbind nulls the target's
 * fields and detaches the listeners, and it may run only once.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galretix.R;

/**
 * Implements ButterKnife's Unbinder, so the activity can hold this object and release every
 * binding through one unbind call.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, and a second unbind call uses
   * that to detect that bindings are already cleared.
   */
  private ProfileActivity target;

  /**
   * Kept only so unbind can remove the click listener it received.
   */
  private View userImageView;

  private View userNameView;

  /**
   * The exact watcher instance must be kept, because removeTextChangedListener removes a watcher
   * by identity and a fresh instance would leave this one attached.
   */
  private TextWatcher userNameTextWatcher;

  private View userGenderView;

  private View userLanguageView;

  private View userBioView;

  private TextWatcher userBioTextWatcher;

  private View newTopicNameView;

  private TextWatcher newTopicNameTextWatcher;

  private View addNewTopicLayoutView;

  /**
   * Uses the window's decor view as the search root, so every id in the activity's content can be
   * found; this only works after the activity has called setContentView.
   */
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup fails with an error naming the quoted field or method when the id is
   * missing or the view has the wrong type, so layout changes surface at bind time.
   */
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // One lookup serves both the field and the click method; the raw view is then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.user_image, "field 'mUserImage' and method 'changeProfileImage'");
    target.mUserImage = Utils.castView(view, R.id.user_image, "field 'mUserImage'", ImageView.class);
    userImageView = view;
    // ButterKnife's debouncing listener drops a click that comes too soon after the previous one,
    // so a fast double tap reaches changeProfileImage only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfileImage();
      }
    });
    target.mEditButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'mEditButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_name, "field 'mUserNameTextInputEditText' and method 'checkEditUsername'");
    target.mUserNameTextInputEditText = Utils.castView(view, R.id.user_name, "field 'mUserNameTextInputEditText'", TextInputEditText.class);
    userNameView = view;
    // Only onTextChanged forwards, passing the field's whole current text as p0; for example,
    // typing "ab" calls checkEditUsername with "a" and then with "ab". The other two callbacks are
    // left empty.
    userNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.checkEditUsername(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(userNameTextWatcher);
    // Gender and language are buttons whose clicks open selection; selectUserGender and
    // selectUserLanguage take no arguments.
    view = Utils.findRequiredView(source, R.id.user_gender, "field 'mUserGender' and method 'selectUserGender'");
    target.mUserGender = Utils.castView(view, R.id.user_gender, "field 'mUserGender'", Button.class);
    userGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectUserGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_language, "field 'mUserLanguage' and method 'selectUserLanguage'");
    target.mUserLanguage = Utils.castView(view, R.id.user_language, "field 'mUserLanguage'", Button.class);
    userLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectUserLanguage();
      }
    });
    // The bio is a plain EditText rather than a TextInputEditText, but it is wired the same way,
    // with a watcher forwarding each change to checkEditBio.
    view = Utils.findRequiredView(source, R.id.user_bio, "field 'mUserBio' and method 'checkEditBio'");
    target.mUserBio = Utils.castView(view, R.id.user_bio, "field 'mUserBio'", EditText.class);
    userBioView = view;
    userBioTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.checkEditBio(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(userBioTextWatcher);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mTopicsTitle = Utils.findRequiredViewAsType(source, R.id.topics_title, "field 'mTopicsTitle'", TextView.class);
    target.addNewTopicButton = Utils.findRequiredViewAsType(source, R.id.add_new_topic, "field 'addNewTopicButton'", ImageButton.class);
    // Each edit of the new topic name goes to topicNameTextChanged with the full current text.
    view = Utils.findRequiredView(source, R.id.new_topic_name, "field 'mNewTopicName' and method 'topicNameTextChanged'");
    target.mNewTopicName = Utils.castView(view, R.id.new_topic_name, "field 'mNewTopicName'", TextInputEditText.class);
    newTopicNameView = view;
    newTopicNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.topicNameTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(newTopicNameTextWatcher);
    // These lookups attach no listener, so no view reference is kept here and unbind only has to
    // null the target fields.
    target.mProfileTopicsListView = Utils.findRequiredViewAsType(source, R.id.profile_topics_list, "field 'mProfileTopicsListView'", RecyclerView.class);
    target.mSearchTopicsListView = Utils.findRequiredViewAsType(source, R.id.new_topics_list, "field 'mSearchTopicsListView'", RecyclerView.class);
    target.mNewTopicCardView = Utils.findRequiredViewAsType(source, R.id.new_topic_card, "field 'mNewTopicCardView'", CardView.class);
    target.mProfileUserNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.user_name_input_layout, "field 'mProfileUserNameTextInputLayout'", TextInputLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mAccountTitle = Utils.findRequiredViewAsType(source, R.id.account_title, "field 'mAccountTitle'", TextView.class);
    // The spinner is stored as a plain View with no cast, so any widget type under that id is
    // accepted.
    target.mLoadingSpinner = Utils.findRequiredView(source, R.id.loading_spinner, "field 'mLoadingSpinner'");
    // This view is bound only for its click method and sets no field; addTopic receives the
    // clicked layout view itself.
    view = Utils.findRequiredView(source, R.id.add_new_topic_layout, "method 'addTopic'");
    addNewTopicLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTopic(p0);
      }
    });
    // The string arrays are read once, at bind time, from the resources of the root view's
    // context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mGenderStrings = res.getStringArray(R.array.gender);
    target.mGenderKeys = res.getStringArray(R.array.gender_keys);
    target.mLanguageStrings = res.getStringArray(R.array.language_name);
    target.mLanguageKeys = res.getStringArray(R.array.language_key);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // Guards against a double unbind; the target is read into a local first so the field can be
    // cleared before the work begins.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the target so it does not keep views from the layout after
    // unbinding.
    target.mToolbar = null;
    target.mUserImage = null;
    target.mEditButton = null;
    target.mUserNameTextInputEditText = null;
    target.mUserGender = null;
    target.mUserLanguage = null;
    target.mUserBio = null;
    target.mScrollView = null;
    target.mTopicsTitle = null;
    target.addNewTopicButton = null;
    target.mNewTopicName = null;
    target.mProfileTopicsListView = null;
    target.mSearchTopicsListView = null;
    target.mNewTopicCardView = null;
    target.mProfileUserNameTextInputLayout = null;
    target.mToolbarTitle = null;
    target.mAccountTitle = null;
    target.mLoadingSpinner = null;

    // Each stored view loses its listener and is then dropped; the watchers are removed by the
    // same instances that were added.
    userImageView.setOnClickListener(null);
    userImageView = null;
    ((TextView) userNameView).removeTextChangedListener(userNameTextWatcher);
    userNameTextWatcher = null;
    userNameView = null;
    userGenderView.setOnClickListener(null);
    userGenderView = null;
    userLanguageView.setOnClickListener(null);
    userLanguageView = null;
    ((TextView) userBioView).removeTextChangedListener(userBioTextWatcher);
    userBioTextWatcher = null;
    userBioView = null;
    ((TextView) newTopicNameView).removeTextChangedListener(newTopicNameTextWatcher);
    newTopicNameTextWatcher = null;
    newTopicNameView = null;
    addNewTopicLayoutView.setOnClickListener(null);
    addNewTopicLayoutView = null;
  }
}
