/*
 * Shows the settings of a group thread from values passed as intent extras: subject, participant
 * count, and buttons to view members, edit the subject, leave, or delete. setupViews compares the
 * owner uuid with the signed-in user's stored uuid. The owner sees delete and a subject that opens
 * the info screen; everyone else sees leave and a subject button with no icon that ignores taps.
 * Leave and delete ask for confirmation through DialogsDelegate before calling the presenter, and
 * request errors are shown through showRequestError.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewThreadSettings;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.presenters.ThreadSettingsPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThreadSettingsActivity extends AppCompatActivity implements IViewThreadSettings, OnListItemClickListener {
    /**
     * Intent extra keys, all read once in onCreate and kept in the fields below.
     */
    public static final String THREAD_UUID = "thread_uuid";
    public static final String THREAD_SUBJECT = "thread_subject";
    public static final String THREAD_TYPE = "thread_type";
    public static final String THREAD_OWNER_UUID = "thread_owner_uuid";
    public static final String THREAD_PARTICIPANT_COUNT = "thread_participant_count";
    public static final String THREAD_IMAGE_URL = "thread_image_url";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.group_title)
    TextView mGroupTitle;

    @BindView(R.id.subject_button)
    Button mSubjectButton;

    @BindView(R.id.members_button)
    Button mMembersButton;

    @BindView(R.id.security_title)
    TextView mSecurityTitle;

    @BindView(R.id.exit_button)
    Button mExitButton;

    @BindView(R.id.delete_button)
    Button mDeleteButton;

    private LinearLayoutManager mLinearLayoutManager;

    private Typeface LatoRegular;
    private Typeface LatoHeavy;

    private ThreadSettingsPresenter mPresenter;

    private DialogsDelegate mDialogsDelegate;

    private String mThreadUuid;
    private String mThreadSubject;
    private Integer mThreadType;
    private String mThreadOwnerUuid;
    private Integer mThreadParticipantCount;
    private String mThreadImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_settings);

        ButterKnife.bind(this);

        mThreadUuid = getIntent().getStringExtra(THREAD_UUID);
        mThreadSubject = getIntent().getStringExtra(THREAD_SUBJECT);
        // Missing int extras fall back to 1 for the thread type and 0 for the participant count.
        mThreadType = getIntent().getIntExtra(THREAD_TYPE, 1);
        // The owner uuid is required: setupViews calls equals on it, so a missing extra leaves it
        // null and fails there.
        mThreadOwnerUuid = getIntent().getStringExtra(THREAD_OWNER_UUID);
        mThreadParticipantCount = getIntent().getIntExtra(THREAD_PARTICIPANT_COUNT, 0);
        mThreadImageUrl = getIntent().getStringExtra(THREAD_IMAGE_URL);

        // Fonts are loaded before setToolbar and setupViews, which apply them.
        LatoRegular = ResourcesCompat.getFont(context(), R.font.lato);
        LatoHeavy = ResourcesCompat.getFont(context(), R.font.lato_heavy);

        setToolbar();

        mPresenter = new ThreadSettingsPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);

        setupViews();
    }

    private void setToolbar() {
        // Setup toolbar
        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.chat_settings_title));
        mToolbarTitle.setTypeface(LatoHeavy);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the action bar shows only the up arrow enabled in setToolbar.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) mPresenter.wakeUp();


        // EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The thread_more_item branch does nothing; any other item, such as the up arrow, finishes
        // the activity.
        if (item.getItemId() == R.id.thread_more_item) {

        } else {
            finish();
        }

        return true;
    }

    @Override
    public void onPause() {
        // Presenter sleep and EventBus unregister mirror the wakeUp and register calls in
        // onResume.
        if (mPresenter != null) mPresenter.sleep();

        super.onPause();

        // EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {

        if (mPresenter != null) mPresenter.destroy();

        super.onDestroy();
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String msg) {
        // Tapping the error dialog's button cancels the dialog and also clears the delegate's
        // alert.
        mDialogsDelegate.showError(title, msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {


    }

    @OnClick(R.id.members_button) void showMembers() {
        // Passes the owner uuid along with the thread uuid so the members screen can tell the
        // owner apart.
        Navigator.navigateToThreadMembersActivity(this, mThreadUuid, mThreadOwnerUuid);
    }

    @OnClick(R.id.subject_button) void showInfo() {
        // Opens the info screen for an existing thread with its subject and image and no member
        // list; the recipients screen instead passes members and a null uuid to create a group.
        Navigator.navigateToThreadInfoActivity(this, mThreadUuid, mThreadSubject, mThreadImageUrl, null);
    }

    @OnClick(R.id.exit_button) void exitGroup() {
        // On the positive button, leaves the thread as the signed-in user read from Hawk;
        // cancelAlertDialog runs for every button, so the dialog closes either way.
        mDialogsDelegate.showAlert("", getString(R.string.message_exit_group_confirm), getString(R.string.ok), getString(R.string.common_cancel_button), "", true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mDialogsDelegate.cancelAlertDialog();
                    mPresenter.exitThread(mThreadUuid, Hawk.get("galretix_user_uuid", ""));
                }
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @OnClick(R.id.delete_button) void deleteGroup() {
        mDialogsDelegate.showAlert("", getString(R.string.message_delete_group_confirm), getString(R.string.ok), getString(R.string.common_cancel_button), "", true, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    mDialogsDelegate.cancelAlertDialog();
                    // Deletes the whole thread by uuid, and only after the user confirms.
                    mPresenter.deleteThread(mThreadUuid);
                }
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    private void setupViews() {
        // Only the owner may delete the group or edit its subject; others may only leave
        if (mThreadOwnerUuid.equals(Hawk.get("galretix_user_uuid", ""))) {
            mExitButton.setVisibility(View.GONE);
            mDeleteButton.setVisibility(View.VISIBLE);
        } else {
            mExitButton.setVisibility(View.VISIBLE);
            mDeleteButton.setVisibility(View.GONE);
            // Clearing all compound drawables and clickability makes the subject read-only for
            // non-owners, so showInfo cannot be reached.
            mSubjectButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mSubjectButton.setClickable(false);
        }
        mSubjectButton.setText(mThreadSubject);
        // The count is turned into a string, formatted into chat_settings_participants, and
        // wrapped in parentheses after the members label; for example, 4 participants give the
        // label, a space, then the formatted text in brackets.
        mMembersButton.setText(getString(R.string.chat_settings_members_button) + " (" + String.format(getString(R.string.chat_settings_participants), Integer.toString(mThreadParticipantCount)) + ")");
        mGroupTitle.setTypeface(LatoRegular);
        mSubjectButton.setTypeface(LatoRegular);
        mMembersButton.setTypeface(LatoRegular);
        mSecurityTitle.setTypeface(LatoRegular);
        mExitButton.setTypeface(LatoRegular);
        mDeleteButton.setTypeface(LatoRegular);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Builds a vertical layout manager with smooth scrollbars and keeps it in
        // mLinearLayoutManager.
        mLinearLayoutManager = new LinearLayoutManager(context(), LinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
    }

    /*
    ----------------------------------------------------------
    Events - Eventbus
    ----------------------------------------------------------
     */
    // Called on the main thread when a BaseEvent is posted
    @SuppressWarnings("EmptyMethod")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(BaseEvent event) {

    }
}
