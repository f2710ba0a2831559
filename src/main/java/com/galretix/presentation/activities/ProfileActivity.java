package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galretix.R;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.Topic;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewProfile;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.ProfileTopicsAdapter;
import com.galretix.presentation.adapters.SearchTopicsAdapter;
import com.galretix.presentation.presenters.ProfilePresenter;
import com.galretix.utils.Constants;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

/**
 * Shows and edits the signed-in user's profile: photo, name, gender, language, bio and topics.
 * It is opened with the profile in PROFILE; IS_NEW_PROFILE greets a profile that is not accepted
 * yet.
 */
public class ProfileActivity extends AppCompatActivity implements IViewProfile {

    private static final String TAG = "ProfileActivity";

    public static final String PROFILE = "profile";
    public static final String IS_NEW_PROFILE = "is_new_profile";

    private static final int REQUEST_CODE_PROFILE_PIC_CHANGE = 100;
    private static final int REQUEST_CODE_FILE_PERMISSION = 1643;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.user_image)
    ImageView mUserImage;
    @BindView(R.id.edit_button)
    TextView mEditButton;
    @BindView(R.id.user_name_input_layout)
    TextInputLayout mProfileUserNameTextInputLayout;
    @BindView(R.id.user_name)
    TextInputEditText mUserNameTextInputEditText;
    @BindView(R.id.user_gender)
    Button mUserGender;
    @BindView(R.id.user_language)
    Button mUserLanguage;
    @BindView(R.id.user_bio)
    EditText mUserBio;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.account_title)
    TextView mAccountTitle;
    @BindView(R.id.topics_title)
    TextView mTopicsTitle;
    @BindView(R.id.add_new_topic)
    ImageButton addNewTopicButton;
    @BindView(R.id.new_topic_card)
    CardView mNewTopicCardView;
    @BindView(R.id.new_topic_name)
    TextInputEditText mNewTopicName;
    @BindView(R.id.profile_topics_list)
    RecyclerView mProfileTopicsListView;
    @BindView(R.id.new_topics_list)
    RecyclerView mSearchTopicsListView;
    @BindView(R.id.loading_spinner)
    View mLoadingSpinner;

    @BindArray(R.array.gender)
    String[] mGenderStrings;
    @BindArray(R.array.gender_keys)
    String[] mGenderKeys;
    @BindArray(R.array.language_name)
    String[] mLanguageStrings;
    @BindArray(R.array.language_key)
    String[] mLanguageKeys;

    private ProfilePresenter mPresenter;
    private DialogsDelegate mDialogsDelegate;
    private ProfileTopicsAdapter mProfileTopicsAdapter;
    private SearchTopicsAdapter mSearchTopicsAdapter;
    private final ArrayList<Topic> mTopics = new ArrayList<>();
    private ArrayList<Topic> mSearchTopics = new ArrayList<>();
    private String mLanguage;
    private String mGender;
    private String mLocation;
    private String mImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        Timber.tag(TAG);

        mDialogsDelegate = new DialogsDelegate(this);
        mPresenter = new ProfilePresenter(this);
        mLanguage = Hawk.get(Constants.DEFAULT_LANGUAGE, mLanguageKeys[0]);
        setToolbar();
        setupViews();
        mPresenter.getMyProfile(getIntent());
    }

    private void setToolbar() {
        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.profile_title).toUpperCase());
        mToolbarTitle.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_heavy));
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupViews() {
        mAccountTitle.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_heavy));
        mTopicsTitle.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_heavy));
        mNewTopicCardView.setVisibility(View.GONE);
        mLoadingSpinner.setVisibility(View.GONE);

        mProfileTopicsAdapter = new ProfileTopicsAdapter(this, mTopics);
        mProfileTopicsAdapter.setOnListItemClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the row's delete button removes the topic.
                if (view.getId() == R.id.delete_topic && position >= 0 && position < mTopics.size()) {
                    mTopics.remove(position);
                    mProfileTopicsAdapter.updateList(mTopics);
                }
            }
        });
        mProfileTopicsListView.setLayoutManager(new LinearLayoutManager(this));
        mProfileTopicsListView.setAdapter(mProfileTopicsAdapter);

        mSearchTopicsAdapter = new SearchTopicsAdapter(this, mSearchTopics);
        mSearchTopicsAdapter.setOnListItemClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position >= 0 && position < mSearchTopics.size()) {
                    addProfileTopic(mSearchTopics.get(position));
                }
            }
        });
        mSearchTopicsListView.setLayoutManager(new LinearLayoutManager(this));
        mSearchTopicsListView.setAdapter(mSearchTopicsAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok_back, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_button_ok) {
            Utils.hideKeyboard(this, mUserBio);
            // The screen has no location or CV fields: the loaded location is sent back as it was,
            // and no CV is sent.
            mPresenter.saveProfile(mUserNameTextInputEditText.getText().toString().trim(),
                    mUserBio.getText().toString(), mLanguage, mLocation, mTopics, null);
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) mPresenter.wakeUp();
    }

    @Override
    public void onPause() {
        if (mPresenter != null) mPresenter.sleep();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) mPresenter.destroy();
        super.onDestroy();
    }

    //region View actions

    @OnClick(R.id.user_image)
    void changeProfileImage() {
        // The presenter answers with hasPermission() or doesNotHavePermission().
        mPresenter.checkFilePermissions();
    }

    @OnTextChanged(R.id.user_name)
    void checkEditUsername(CharSequence name) {
        mProfileUserNameTextInputLayout.setError(name.toString().trim().isEmpty() ? getString(R.string.username_required) : null);
    }

    @OnTextChanged(R.id.user_bio)
    void checkEditBio(CharSequence bio) {
        // While the user types, a growing bio stays in view.
        if (mUserBio.hasFocus()) {
            mScrollView.smoothScrollTo(0, mUserBio.getBottom());
        }
    }

    @OnClick(R.id.user_gender)
    void selectUserGender() {
        mDialogsDelegate.showOptionsDialog(getString(R.string.profile_gender_title), mGenderStrings,
                Arrays.asList(mGenderKeys).indexOf(mGender), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mGender = mGenderKeys[which];
                        mUserGender.setText(mGenderStrings[which]);
                        mDialogsDelegate.cancelAlertDialog();
                    }
                }, null);
    }

    @OnClick(R.id.user_language)
    void selectUserLanguage() {
        mDialogsDelegate.showOptionsDialog(getString(R.string.profile_language_title), mLanguageStrings,
                Arrays.asList(mLanguageKeys).indexOf(mLanguage), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLanguage = mLanguageKeys[which];
                        mUserLanguage.setText(mLanguageStrings[which]);
                        mDialogsDelegate.cancelAlertDialog();
                    }
                }, null);
    }

    @OnTextChanged(R.id.new_topic_name)
    void topicNameTextChanged(CharSequence query) {
        if (query.toString().trim().isEmpty()) {
            showEmpty();
        } else {
            mPresenter.searchTopics(query.toString().trim());
        }
    }

    /**
     * The first tap opens the new topic card; the next adds the typed name as a topic and closes
     * it.
     */
    @OnClick(R.id.add_new_topic_layout)
    void addTopic(View view) {
        if (mNewTopicCardView.getVisibility() != View.VISIBLE) {
            mNewTopicCardView.setVisibility(View.VISIBLE);
            mNewTopicName.requestFocus();
            return;
        }
        String name = mNewTopicName.getText().toString().trim();
        if (!name.isEmpty()) {
            addProfileTopic(new Topic(null, name));
        } else {
            closeNewTopic();
        }
    }

    private void addProfileTopic(Topic topic) {
        for (Topic known : mTopics) {
            if (known.getName().equalsIgnoreCase(topic.getName())) {
                closeNewTopic();
                return;
            }
        }
        mTopics.add(topic);
        mProfileTopicsAdapter.updateList(mTopics);
        closeNewTopic();
    }

    private void closeNewTopic() {
        mNewTopicName.setText("");
        showEmpty();
        mNewTopicCardView.setVisibility(View.GONE);
        Utils.hideKeyboard(this, mNewTopicName);
    }

    //endregion

    //region Presenter callbacks

    @Override
    public void showUserProfile(AccountProfileResponse userDetails) {
        ProfileResponse profile = userDetails.getUser();
        mUserNameTextInputEditText.setText(profile.getUsername());
        mUserBio.setText(profile.getBiography());
        mGender = profile.getGender();
        mLocation = profile.getLocation();
        int gender = Arrays.asList(mGenderKeys).indexOf(mGender);
        mUserGender.setText(gender >= 0 ? mGenderStrings[gender] : getString(R.string.profile_gender_title));
        if (Arrays.asList(mLanguageKeys).contains(profile.getLocale())) {
            mLanguage = profile.getLocale();
        }
        mUserLanguage.setText(mLanguageStrings[Arrays.asList(mLanguageKeys).indexOf(mLanguage)]);
        mAccountTitle.setText(getString(Hawk.get("galretix_user_is_pseudo", false) ?
                R.string.settings_account_anonymous_title : R.string.settings_account_title));
        mTopics.clear();
        if (profile.getTopics() != null) {
            mTopics.addAll(profile.getTopics());
        }
        mProfileTopicsAdapter.updateList(mTopics);
        mImageUrl = profile.getImage();
        Glide.with(this).load(mImageUrl)
                .placeholder(R.drawable.ic_user_placeholder)
                .error(R.drawable.ic_user_placeholder)
                .into(mUserImage);
    }

    @Override
    public void hasPermission() {
        ImagePicker.create(this)
                .limit(1)
                .folderMode(true)
                .showCamera(true)
                .enableLog(true)
                .theme(R.style.ImagePickerTheme)
                .start(REQUEST_CODE_PROFILE_PIC_CHANGE);
    }

    @Override
    public void doesNotHavePermission() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE_FILE_PERMISSION,
                getString(R.string.permissions_camera_storage), PermissionsActivity.FILE_PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FILE_PERMISSION && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            hasPermission();
        } else if (requestCode == REQUEST_CODE_PROFILE_PIC_CHANGE && resultCode == RESULT_OK && data != null) {
            List<Image> images = ImagePicker.getImages(data);
            if (images.isEmpty()) return;
            File picture = new File(images.get(0).getPath());
            Glide.with(this).load(picture).into(mUserImage);
            setLoadingIndicator(true);
            // The media server makes an image stored under the user's uuid their profile picture.
            mPresenter.uploadFileOnServer(Hawk.get("galretix_user_uuid", ""), picture);
        }
    }

    @Override
    public void fileUploadedSuccessfully(String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingIndicator(false);
            }
        });
    }

    @Override
    public void fileUploadedFailed(String type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setLoadingIndicator(false);
                Glide.with(ProfileActivity.this).load(mImageUrl)
                        .placeholder(R.drawable.ic_user_placeholder)
                        .error(R.drawable.ic_user_placeholder)
                        .into(mUserImage);
                showRequestError(ErrorType.UNEXPECTED, getString(R.string.error), getString(R.string.profile_image_upload_error));
            }
        });
    }

    @Override
    public void onProfileSaveSuccess(boolean isAccepted) {
        // A profile opened straight from the launch (a new or not yet accepted account) goes on
        // to the main screen; otherwise the screen returns to where it was opened.
        if (Hawk.get(Constants.GOTO_PROFILE_DIRECT, false)) {
            Hawk.put(Constants.GOTO_PROFILE, false);
            Hawk.put(Constants.GOTO_PROFILE_DIRECT, false);
            Navigator.navigateToMainActivity(this, "search");
        } else {
            finish();
        }
    }

    @Override
    public void showSearchTopicsSuggestions(ArrayList<Topic> topics) {
        mSearchTopics = topics;
        mSearchTopicsAdapter.updateList(mSearchTopics);
        mSearchTopicsListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProfileNameError() {
        mProfileUserNameTextInputLayout.setError(getString(R.string.username_required));
    }

    @Override
    public void showEmpty() {
        mSearchTopics = new ArrayList<>();
        mSearchTopicsAdapter.updateList(mSearchTopics);
        mSearchTopicsListView.setVisibility(View.GONE);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        mLoadingSpinner.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String message) {
        mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public Context context() {
        return this;
    }

    //endregion
}
