/*
 * Screen for creating a chat thread or editing an existing one's subject and image. onCreate reads
 * the thread uuid, subject, image URL and member uuids from the launching Intent, then fills the
 * toolbar and fields. A null thread uuid makes the OK menu item create a thread with those member
 * uuids; otherwise the item saves the existing thread. Tapping the image asks the presenter to
 * check file permissions, and the presenter answers through hasPermission or
 * doesNotHavePermission. A picked image is previewed at once and uploaded under a fresh id, and
 * the identifier that comes back is kept for the next create or save.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewThreadInfo;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.presenters.ThreadInfoPresenter;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Displays thread group information.
 */
public class ThreadInfoActivity extends AppCompatActivity implements IViewThreadInfo, OnListItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.textview_info)
    TextView mTextviewInfo;
    @BindView(R.id.thread_image)
    ImageView mThreadImage;
    @BindView(R.id.edittext_subject)
    EditText mEdittextSubject;
    /**
     * Request code given to the image picker; onActivityResult matches it to find the chosen file.
     */
    private static final int REQUEST_CODE_THREAD_IMAGE_CHANGE = 100;
    /**
     * A result for this request code with result code PERMISSIONS_GRANTED reopens the picker
     * through hasPermission().
     */
    public static final int REQUEST_CODE_FILE_PERMISSION = 1643;

    private ThreadInfoPresenter mPresenter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Null when the screen was opened for a new thread. That decides between create and save in
     * onOptionsItemSelected, and whether setupViews prefills the subject field.
     */
    private String mThreadUuid;
    private String mThreadSubject;
    /**
     * Set only by imageUploadSuccess, so a create or save before any successful upload passes null
     * to the presenter.
     */
    private String mImageIdentifier;
    private DialogsDelegate mDialogsDelegate;
    /**
     * Member uuids from the Intent, used only when creating a new thread.
     */
    private String[] mThreadUserUuids;
    /**
     * URL of the thread's current image, loaded in setupViews and loaded again when an upload
     * fails so the preview drops the picked file.
     */
    private String mThreadImageUrl;

    /**
     * Intent extra keys read in onCreate; a caller that omits THREAD_UUID gets the create flow.
     */
    public static final String THREAD_UUID = "thread_uuid";
    public static final String THREAD_SUBJECT = "thread_subject";
    public static final String THREAD_USER_UUIDS = "thread_user_uuids";
    public static final String THREAD_IMAGE_URL = "thread_image_url";

    private Typeface LatoHeavy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_info);
        ButterKnife.bind(this);

        // Loaded before setToolbar runs, because setToolbar applies this typeface to the title.
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");
        mThreadUuid = getIntent().getStringExtra(THREAD_UUID);
        mThreadSubject = getIntent().getStringExtra(THREAD_SUBJECT);
        mThreadImageUrl = getIntent().getStringExtra(THREAD_IMAGE_URL);
        mThreadUserUuids = getIntent().getStringArrayExtra(THREAD_USER_UUIDS);
        mPresenter = new ThreadInfoPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);
        setToolbar();
        setupViews();
    }

    private void setToolbar() {
        mToolbar.setTitle("");
        mToolbar.setVisibility(View.VISIBLE);
        mToolbarTitle.setText(mThreadSubject);
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_ok_back, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.wakeUp();
        }
        // Registered here and unregistered in onPause, so EventBus events reach this screen only
        // while it is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The OK item submits the typed subject. Any other item, including the home/up arrow, just
        // finishes the activity.
        if (item.getItemId() == R.id.menu_button_ok) {

            if (mThreadUuid == null) {
                mPresenter.createThread(mEdittextSubject.getText().toString(), mImageIdentifier, mThreadUserUuids);
            } else {
                mPresenter.saveThread(mThreadUuid, mEdittextSubject.getText().toString(), mImageIdentifier);
            }
        } else
            finish();
        return true;
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showRequestError(ErrorType errorType, String error, String errorDescription) {
        // Closing the error dialog cancels both the clicked dialog and the delegate's own alert
        // dialog.
        mDialogsDelegate.showError(error, errorDescription, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @OnClick(R.id.thread_image)
    void changeThreadImage() {
        // No picker opens here; it waits for the presenter's permission answer, which calls
        // hasPermission or doesNotHavePermission.
        mPresenter.checkFilePermissions();
    }

    @Override
    public void createThreadSuccess() {
        // After a new thread is created, the app goes to the main screen with the "chat" argument
        // instead of returning to the caller.
        Navigator.navigateToMainActivity(this, "chat");
    }

    @Override
    public void createThreadFail() {

    }

    @Override
    public void saveThreadSuccess() {
        // After a save, the user is returned to the previous screen.
        onBackPressed();
    }

    @Override
    public void saveThreadFail() {

    }

    @Override
    public void imageUploadSuccess(final String imageIdentifier) {
        // The preview already shows the picked file, so only the identifier is stored, for the
        // next create or save request.
        mImageIdentifier = imageIdentifier;
    }

    @Override
    public void imageUploadFail(String error) {
        // Reverts the preview from the picked file to the thread's existing image, showing the
        // default icon while loading or when that load fails.
        Glide.with(context()).load(mThreadImageUrl)
                .error(R.drawable.icon_thread_image)
                .placeholder(R.drawable.icon_thread_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mThreadImage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(BaseEvent baseEvent) {

    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void hasPermission() {
        // Allows a single pick, with folder browsing and the camera. The result comes back to
        // onActivityResult with REQUEST_CODE_THREAD_IMAGE_CHANGE.
        ImagePicker.create(this)
                .limit(1)
                .folderMode(true)
                .showCamera(true)
                .enableLog(true)
                .theme(R.style.ImagePickerTheme)
                .start(REQUEST_CODE_THREAD_IMAGE_CHANGE);
    }

    @Override
    public void doesNotHavePermission() {
        // The permission screen reports back to onActivityResult under
        // REQUEST_CODE_FILE_PERMISSION, where a granted result reopens the picker.
        PermissionsActivity.
                startActivityForResult(ThreadInfoActivity.this,
                        REQUEST_CODE_FILE_PERMISSION,
                        getString(R.string.permissions_camera_storage),
                        PermissionsActivity.FILE_PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // PERMISSIONS_GRANTED is the result code returned when the permissions were granted
        if (requestCode == REQUEST_CODE_FILE_PERMISSION &&
                resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            hasPermission();
        } else {

            // Picker results that were cancelled (not RESULT_OK) or that carry no data are
            // ignored, and the current preview stays.
            if (requestCode == REQUEST_CODE_THREAD_IMAGE_CHANGE
                    && resultCode == RESULT_OK
                    && data != null) {
                List<Image> images = ImagePicker.getImages(data);
                // Only the first image is read; the picker was limited to one.
                String picturePath = images.get(0).getPath();

                File pictureFile = new File(picturePath);
                Timber.e(pictureFile.getAbsolutePath());
                // The preview changes before the upload finishes; imageUploadFail restores the
                // previous image if the upload does not succeed.
                Glide.with(this).load(pictureFile).into(mThreadImage);
                // Image id: <user uuid>_<random uuid>_<16 random characters>
                final String imageId = Hawk.get("galretix_user_uuid", "") +
                        "_" + UUID.randomUUID().toString() + "_" + randomString(16);
                // The outcome arrives through imageUploadSuccess or imageUploadFail.
                mPresenter.uploadThreadImage(imageId, pictureFile);
            }
        }

    }

    /**
     * Alphabet for randomString: 10 digits, 26 upper-case and 26 lower-case letters, 62 characters
     * in all.
     */
    public final static String DATA = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public static Random RANDOM = new Random();

    /**
     * Builds a string of len characters, each picked by RANDOM.nextInt(62) from DATA. For example,
     * len 16 gives 16 characters, and len 0 returns an empty string.
     */
    public static String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(DATA.charAt(RANDOM.nextInt(DATA.length())));
        return sb.toString();
    }

    private void setupViews() {

        // The subject field is prefilled only when editing an existing thread; a new thread starts
        // with an empty field.
        if (mThreadUuid != null) {
            mEdittextSubject.setText(mThreadSubject);
        }

        // Shows the default icon when the URL is missing or fails to load; the cache strategy
        // keeps both source and resized copies on disk.
        Glide.with(context()).load(mThreadImageUrl)
                .error(R.drawable.icon_thread_image)
                .placeholder(R.drawable.icon_thread_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(mThreadImage);

        // Both text fields take the regular weight from the application's assets, while the
        // toolbar title uses the heavy weight.
        mTextviewInfo.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Regular.ttf"));

        mEdittextSubject.setTypeface(Typeface.createFromAsset(GalretixApplication.getContext().getAssets(),
                "fonts/Lato-Regular.ttf"));

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
    }

    /**
     * Returns the activity itself as the Context the view interface asks for.
     */
    @Override
    public Context context() {
        return this;
    }
}
