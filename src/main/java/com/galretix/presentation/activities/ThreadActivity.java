/*
 * Shows one message thread and lets the user send text, optionally with one picked image. onCreate
 * reads the thread details from intent extras. ThreadPresenter does the fetching, sending,
 * uploading and permission checks, and answers through the IViewThread callbacks implemented here.
 * Each load replaces mMessages, and decorateMessages rebuilds mDecoratedMessages from it, adding
 * grouping flags, bubble view types and date headers, before the adapter is refreshed. onResume
 * and onPause pair up the presenter wake and sleep, the EventBus registration and the
 * threadActivityIsActive preference, and a pushed MESSAGE_RECEIVED event reloads the thread.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.ThreadMessagesResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewThread;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.ThreadMessagesAdapter;
import com.galretix.presentation.presenters.ThreadPresenter;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class ThreadActivity extends AppCompatActivity implements IViewThread, OnListItemClickListener {
    /**
     * Request code for PermissionsActivity; onActivityResult opens the picker when this code comes
     * back with PERMISSIONS_GRANTED.
     */
    public static final int REQUEST_CODE_FILE_PERMISSION = 1643;
    /**
     * Request code for the ImagePicker launch in hasPermission.
     */
    private static final int REQUEST_CODE_IMAGE_ATTACHMENT = 100;
    /**
     * Intent extra keys read in onCreate and passed on unchanged to the thread settings screen.
     */
    public static final String THREAD_UUID = "thread_uuid";
    public static final String THREAD_SUBJECT = "thread_subject";
    public static final String THREAD_OWNER_UUID = "thread_owner_uuid";
    public static final String THREAD_PARTICIPANT_COUNT = "thread_participant_subject";
    public static final String THREAD_IMAGE_URL = "thread_image_url";
    public static final String THREAD_TYPE = "thread_type";

    @BindView(R.id.edit_message)
    EditText mEditMessage;
    @BindView(R.id.chat_list)
    RecyclerView mMessagesRecyclerView;

    @BindView(R.id.send_button)
    ImageButton mSendButton;
    @BindView(R.id.message_attachement)
    ImageButton mAttachmentButton;
    @BindView(R.id.container_write_message)
    LinearLayout mWriteMessageContainer;

    @BindView(R.id.image_attachment_container)
    FrameLayout mImageMessageContainer;
    @BindView(R.id.image_attachment_ready)
    ImageView mImageMessageReady;

    private LinearLayoutManager mLinearLayoutManager;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    private Typeface LatoRegular;
    private Typeface LatoHeavy;


    private ThreadMessagesAdapter mMessagesAdapter;
    /**
     * Raw messages from the latest load, in the order the presenter returned them.
     */
    private ArrayList<ThreadMessagesResponse.Message> mMessages = new ArrayList<>();
    /**
     * Display list built from mMessages: the same message objects with a synthetic date header
     * inserted before each new day.
     */
    private ArrayList<ThreadMessagesResponse.Message> mDecoratedMessages = new ArrayList<>();

    private ProfileResponse mOtherUser;
    private String mThreadUuid;
    private String mThreadSubject;
    private String mThreadOwnerUuid;
    private String mThreadImageUrl;
    private Integer mThreadParticipantCount;
    private Integer mThreadType;

    private ThreadPresenter mPresenter;
    private DialogsDelegate mDialogsDelegate;
    /**
     * Upload identifier that the next send attaches; it stays null until the upload of the current
     * picture reports success.
     */
    private String mImageIdentifier;
    /**
     * Identifier of the picked picture that is still attached; a send clears it, so an upload that
     * ends after the send attaches nothing to a later message.
     */
    private String mPendingImageIdentifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thread);
        ButterKnife.bind(this);
        disableSendBtn();
        LatoRegular = ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato);
        LatoHeavy = ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_semibold);
        mThreadUuid = getIntent().getStringExtra(THREAD_UUID);
        mThreadSubject = getIntent().getStringExtra(THREAD_SUBJECT);
        // Thread type defaults to 1 and participant count to 0 when the extra is absent; type 2
        // alone shows the settings menu.
        mThreadType = getIntent().getIntExtra(THREAD_TYPE, 1);
        mThreadOwnerUuid = getIntent().getStringExtra(THREAD_OWNER_UUID);
        mThreadParticipantCount = getIntent().getIntExtra(THREAD_PARTICIPANT_COUNT, 0);
        mThreadImageUrl = getIntent().getStringExtra(THREAD_IMAGE_URL);
        // The presenter is created before setupViews, so the view callbacks and the attachment
        // buttons can reach it from the first frame.
        mPresenter = new ThreadPresenter(this);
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

    private void disableSendBtn() {
        mSendButton.setBackgroundResource(R.drawable.ic_send_inactive);
        mSendButton.setClickable(false);
    }

    private void enableSendBtn() {
        mSendButton.setBackgroundResource(R.drawable.ic_send_active);
        mSendButton.setClickable(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true always shows the menu; for any other type it stays empty.
        if (mThreadType == 2) {
            getMenuInflater().inflate(R.menu.thread_menu, menu);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared again in both onPause and onDestroy, so it is true only while this
        // screen is in the foreground.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("threadActivityIsActive", true).apply();
        if (mPresenter != null) {
            mPresenter.wakeUp();
            // Empties the raw list before the delayed reload; the adapter is not refreshed here,
            // so the old rows stay on screen until showThreadMessages runs.
            mMessages.clear();
            // The Timer fires its task on a background thread 500 ms later, not on the main
            // thread.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    mPresenter.getThreadMessages(mThreadUuid);
                }
            }, 500);
            // Two delayed scrolls are posted so the list still reaches the bottom after late
            // layout; each posts only if mDecoratedMessages already holds items at this moment.
            smoothScrollToBottom(1000);
            smoothScrollToBottom(1200);
        }
        // EventBus throws if a subscriber registers twice, so this relies on onPause unregistering
        // before the next onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu choice hides the keyboard first; every item other than thread settings, the
        // toolbar up arrow included, closes the screen.
        Utils.hideKeyboard(this, mEditMessage);
        if (item.getItemId() == R.id.thread_settings_item) {
            Navigator.navigateToThreadSettingsActivity(this, mThreadUuid, mThreadType, mThreadSubject, mThreadOwnerUuid, mThreadParticipantCount, mThreadImageUrl);

        } else {
            this.finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("threadActivityIsActive", false).apply();
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Releases the presenter once the screen goes away; onPause only puts it to sleep.
            mPresenter.destroy();
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("threadActivityIsActive", false).apply();
        super.onDestroy();
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showThreadMessages(List<ThreadMessagesResponse.Message> threadMessages) {
        // Replaces the whole raw list and then rebuilds the display list from it, so earlier
        // headers and flags are recomputed each time.
        mMessages.clear();
        mMessages.addAll(threadMessages);
        decorateMessages();
        // The adapter gets the decorated list, not the mMessages list it was built with in
        // setupViews.
        mMessagesAdapter.updateAdapter(mDecoratedMessages);
        smoothScrollToBottom(0);
    }

    /**
     * Walks mMessages once and fills mDecoratedMessages. isFirst and isLast mark where a run of
     * same-sender messages starts and ends, and a neighbour of type 100 or above also ends a run.
     * Example: senders A, A, B give A1 isFirst only, A2 isLast only, and B both flags.
     */
    private void decorateMessages() {
        // Message times are parsed as UTC; the month and day formatters below use the device
        // default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat monthFormatter = new SimpleDateFormat("MM");
        SimpleDateFormat dayFormatter = new SimpleDateFormat("d");


        mDecoratedMessages.clear();
        for (int i = 0; i < mMessages.size(); i++) {
            ThreadMessagesResponse.Message currentMessage = mMessages.get(i);
            ThreadMessagesResponse.Message previousMessage = null;
            ThreadMessagesResponse.Message nextMessage = null;

            if (i > 0)
                previousMessage = mMessages.get(i - 1);
            if (i < mMessages.size() - 1)
                nextMessage = mMessages.get(i + 1);

            currentMessage.isLast = nextMessage == null || nextMessage.getType() >= 100 || !nextMessage.getSenderUuid().equals(currentMessage.getSenderUuid());
            currentMessage.isFirst = previousMessage == null || previousMessage.getType() >= 100 || !previousMessage.getSenderUuid().equals(currentMessage.getSenderUuid());

            // On a parse failure the message keeps whatever date it already had.
            try {
                currentMessage.date = formatter.parse(currentMessage.getMessageTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Types other than 1–3 keep their own type as the view type.
            currentMessage.viewType = currentMessage.getType();

            // Chat messages (types 1-3) get an incoming/outgoing, solo/joined view type
            if (currentMessage.getType() == 1 || currentMessage.getType() == 2 || currentMessage.getType() == 3) {
                // A message is outgoing only when its sender matches the uuid stored under
                // "galretix_user_uuid".
                currentMessage.isIncoming = !currentMessage.getSenderUuid().equals(Hawk.get("galretix_user_uuid", ""));

                // View type codes: incoming followed by the same sender is 10004, incoming
                // otherwise 10002, outgoing followed 10003, outgoing otherwise 10001. Example: two
                // outgoing messages in a row become 10003 then 10001.
                if (currentMessage.isIncoming) {
                    if (nextMessage != null && nextMessage.getSenderUuid().equals(currentMessage.getSenderUuid())) {
                        currentMessage.viewType = 10004;
                    } else {
                        currentMessage.viewType = 10002;
                    }
                } else {
                    if (nextMessage != null && nextMessage.getSenderUuid().equals(currentMessage.getSenderUuid())) {
                        currentMessage.viewType = 10003;
                    } else {
                        currentMessage.viewType = 10001;
                    }
                }
            }

            // Insert a date header before the first message of each day
            if (previousMessage == null
                    || !dayFormatter.format(previousMessage.date).equals(dayFormatter.format(currentMessage.date))
                    || !monthFormatter.format(previousMessage.date).equals(monthFormatter.format(currentMessage.date))) {
                String month_name = "";
                String day = "";
                // MM gives a two-digit month, so "03" parses to 3 and reads index 2 of
                // month_name_short; the header text is that entry, a space and the day without
                // padding.
                month_name = getResources().getStringArray(R.array.month_name_short)[Integer.parseInt(monthFormatter.format(currentMessage.date)) - 1];
                day = dayFormatter.format(currentMessage.date);
                // The header is a synthetic Message of type 1001 that carries the current
                // message's date; it is never sent.
                ThreadMessagesResponse.Message dateHeader = new ThreadMessagesResponse.Message();
                dateHeader.setType(1001);
                dateHeader.viewType = 1001;
                dateHeader.setMessageBody(month_name + " " + day);
                dateHeader.date = currentMessage.date;
                mDecoratedMessages.add(dateHeader);
            }
            mDecoratedMessages.add(currentMessage);
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showUserProfile(ProfileResponse profileResponse) {
        // Kept so later code can reach the other participant's profile.
        mOtherUser = profileResponse;

        // The online or offline subtitle is set only for profiles holding ROLE_MENTOR; other
        // profiles leave the subtitle untouched.
        if (profileResponse.getRoles().contains("ROLE_MENTOR")) {

            String online_text = getString(mOtherUser.isOnline() ? R.string.online : R.string.offline);
            mToolbar.setSubtitle(online_text);
        }
    }

    @Override
    public void getProfileError() {
        mToolbar.setSubtitle(getString(R.string.offline));
    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String description) {
        // The button cancels both the dialog it was pressed in and the delegate's own alert
        // dialog.
        mDialogsDelegate.showError(title, description, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @Override
    public void showUserProfile(AccountProfileResponse accountProfileResponse) {

    }

    @Override
    public void emptyMessageError() {

    }

    @Override
    public void messageTooBig() {

    }

    @Override
    public void updateMessageList(ThreadMessagesResponse.Message message) {
        // Adds a single message straight to the adapter without rebuilding mDecoratedMessages, so
        // it gets no date header or grouping until the next full load.
        mMessagesAdapter.updateAdapterSingleItem(message);
        smoothScrollToBottom(0);
    }

    @Override
    public void updateResendStatus(ThreadMessagesResponse.Message message, int pos) {
        // Replaces the adapter row at pos in place after a resend attempt.
        mMessagesAdapter.updateAdapterAtPosition(message, pos);
    }

    @OnTextChanged(R.id.edit_message)
    void watchTextInput(CharSequence text) {
        // The send button is clickable only while the field holds at least one character, so an
        // image cannot be sent without text.
        if (text.length() > 0)
            enableSendBtn();
        else
            disableSendBtn();
    }

    @OnClick(R.id.send_button)
    void sendMessage() {
        // Sends the current text with mImageIdentifier, which is null unless the attached
        // picture's upload has already succeeded. Both identifiers are then cleared, so the next
        // picture starts fresh.
        mImageMessageContainer.setVisibility(View.GONE);
        mPresenter.sendMessage(mThreadUuid, mEditMessage.getText().toString(), mImageIdentifier);
        mEditMessage.setText("");
        mImageIdentifier = null;
        mPendingImageIdentifier = null;
    }

    @OnClick(R.id.message_attachement)
    void addAttachment() {
        // The presenter answers through hasPermission or doesNotHavePermission.
        mPresenter.checkFilePermissions();
    }

    @Override
    public void doesNotHavePermission() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE_FILE_PERMISSION, getString(R.string.permissions_camera_storage), PermissionsActivity.FILE_PERMISSIONS);
    }

    @Override
    public void hasPermission() {
        // The picker allows one image only, which is why onActivityResult reads just the first
        // entry.
        ImagePicker.create(this)
                .limit(1)
                .folderMode(true)
                .showCamera(true)
                .enableLog(true)
                .theme(R.style.ImagePickerTheme)
                .start(REQUEST_CODE_IMAGE_ATTACHMENT);
    }

    @Override
    public void fileUploadedSuccessfully(String imageIdentifier) {
        // This is set only on a successful upload of the picture still attached. A send made
        // before this point goes without the image.
        if (imageIdentifier.equals(mPendingImageIdentifier)) {
            mImageIdentifier = imageIdentifier;
        }
    }

    @Override
    public void fileUploadedFailed(String error) {
        // Shows the placeholder icon in the preview; mImageIdentifier stays unset, so a send goes
        // without the image.
        Glide.with(context())
                .load(R.drawable.icon_thread_image)
                .error(R.drawable.icon_thread_image)
                .placeholder(R.drawable.icon_thread_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageMessageReady);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the permission screen returns PERMISSIONS_GRANTED for the file-permission request,
        // the picker opens directly.
        if (requestCode == REQUEST_CODE_FILE_PERMISSION && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
            hasPermission();
        } else if (resultCode == RESULT_OK && data != null) {
            List<Image> images = ImagePicker.getImages(data);
            String imagePath = images.get(0).getPath();
            File image = new File(imagePath);
            Timber.e(image.getAbsolutePath());
            Glide.with(this)
                    .load(image)
                    .into(mImageMessageReady);
            // The upload identifier joins the stored user uuid, a random UUID and
            // ThreadInfoActivity.randomString(16) with underscores; it is remembered as pending
            // before the upload starts so fileUploadedSuccessfully can match it.
            String imageIdentifier = Hawk.get("galretix_user_uuid", "") + "_" + UUID.randomUUID().toString() + "_" + ThreadInfoActivity.randomString(16);
            mPendingImageIdentifier = imageIdentifier;
            mPresenter.uploadFileOnServer(imageIdentifier, image);
            mImageMessageContainer.setVisibility(View.VISIBLE);
        }
    }

    private void setupViews() {
        mWriteMessageContainer.setVisibility(View.VISIBLE);
        mEditMessage.setTypeface(ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_semibold));
        // Sets the toolbar as the action bar again after setToolbar has done the same.
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Rows fade in over 500 ms through the AlphaInAnimationAdapter wrapper; the inner adapter
        // still receives every update call.
        mMessagesAdapter = new ThreadMessagesAdapter(mMessages, this, false);
        mMessagesAdapter.setOnListItemClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mMessagesAdapter);
        alphaAdapter.setDuration(500);
        mMessagesRecyclerView.setAdapter(alphaAdapter);
        mMessagesRecyclerView.setLayoutManager(mLinearLayoutManager);
        mMessagesRecyclerView.setItemViewCacheSize(20);
        mMessagesRecyclerView.setHasFixedSize(true);
        showSoftKeyboard(mEditMessage);
    }

    public void showSoftKeyboard(View view) {
        // The keyboard is requested only when the field actually takes focus.
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private int getCurrentItem() {
        // Position of the first visible row in the display list, headers included.
        return ((LinearLayoutManager) mMessagesRecyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
    }

    /**
     * The size is checked when the scroll is scheduled, but the last index is read when the posted
     * scroll runs on the main thread. For example, 5 messages plus 2 headers scroll to position 6.
     * Each call posts a new scroll.
     */
    private void smoothScrollToBottom(int waitTime) {
        if (mDecoratedMessages.size() > 0) {
            mMessagesRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mMessagesRecyclerView.smoothScrollToPosition(mDecoratedMessages.size() - 1);
                }
            }, waitTime);
        }
    }

    /**
     * Delivered on the main thread and only between onResume and onPause, while this screen is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(BaseEvent event) {
        // A pushed thread message: the open thread reloads so that it shows the message.
        if (event.getType() == BaseEvent.MESSAGE_RECEIVED) {
            mPresenter.getThreadMessages(mThreadUuid);
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public Context context() {
        // Returns the activity itself, for example as the Glide context in fileUploadedFailed.
        return this;
    }
}
