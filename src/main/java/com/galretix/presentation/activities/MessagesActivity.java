/*
 * A chat screen with one other user, whose id, name and picture come from intent extras. onCreate
 * binds the views, creates the presenter and, in setupViews, builds a reversed list wrapped in a
 * fade-in adapter. Each onResume wakes the presenter, marks the thread read, empties mMessages,
 * requests the messages and the other user's status, and registers for EventBus events. onPause
 * puts the presenter to sleep and unregisters, so live messages arrive only while the screen is in
 * the foreground. Presenter results come back through the IViewMessages callbacks, while the send
 * button and row taps, which resend a message, go to the presenter.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.local.model.Message;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewMessages;
import com.galretix.presentation.adapters.MessagesAdapter;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.presenters.MessagesPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessagesActivity extends AppCompatActivity implements IViewMessages, OnListItemClickListener {

    /**
     * Intent extra keys read in onCreate; the user id keys every presenter call and filters
     * incoming message events.
     */
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String USER_PICTURE = "user_pic";
    @BindView(R.id.text_input_send)
    TextInputEditText mMessageTextInput;
    @BindView(R.id.send_button)
    Button mSendMessage;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.chat_list)
    RecyclerView mMessagesRecyclerView;
    @BindView(R.id.max_characters)
    TextView mMaxCharactersTextView;
    @BindView(R.id.attachment_message)
    ImageButton mAttachmentImageButton;
    @BindView(R.id.container_send)
    View mContainerSend;
    /**
     * Copies of the intent extras; each is null when its extra is absent.
     */
    private String mOtherUserName;
    private String mOtherUserID;
    private String mOtherUserPic;
    /**
     * Passed to MessagesAdapter in setupViews, refilled in place by showThread and indexed by row
     * position in onItemClick.
     */
    private ArrayList<Message> mMessages = new ArrayList<>();
    /**
     * Null until a profile callback arrives; the call menu item checks it before looking at roles.
     */
    private ProfileResponse mOtherUser;
    private LinearLayoutManager mLinearLayoutManager;
    private MessagesAdapter mMessagesAdapter;
    private MessagesPresenter mPresenter;
    private DialogsDelegate mDialogsDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        ButterKnife.bind(this);
        // The presenter is created before setupViews, and both run after ButterKnife.bind, because
        // setupViews uses the bound views.
        mPresenter = new MessagesPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);
        mOtherUserName = getIntent().getStringExtra(USER_NAME);
        mOtherUserID = getIntent().getStringExtra(USER_ID);
        mOtherUserPic = getIntent().getStringExtra(USER_PICTURE);
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message_menu, menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPresenter is only null if onCreate has not run; the thread is marked read before it is
        // reloaded.
        if (mPresenter != null) {
            mPresenter.wakeUp();
            mPresenter.setMessagesRead(mOtherUserID);
            // The list is emptied so that the reload in showThread starts from nothing.
            mMessages.clear();
            mPresenter.getMessages(mOtherUserID);
            mPresenter.getUserStatus(mOtherUserID);
        }
        // This register is matched by the unregister in onPause. EventBus rejects a second
        // registration of the same subscriber, so the two must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The keyboard is hidden for every menu item, including Up.
        Utils.hideKeyboard(MessagesActivity.this, mMessageTextInput);
        if (item.getItemId() == R.id.mentor_call_item) {
            // The call is only gated when a loaded profile has the mentor role. With no profile
            // yet (mOtherUser null) or a non-mentor user, the call starts at once.
            if (mOtherUser != null && mOtherUser.getRoles() != null && mOtherUser.getRoles().contains("ROLE_MENTOR")) {
                // Mentors can only be called while online and available
                if (mOtherUser.isOnline() && mOtherUser.is_available_for_call()) {
                    Navigator.navigateToCallActivity(this, mOtherUserName, mOtherUserID);
                } else {
                    Toast.makeText(this, getString(R.string.cant_call_user), Toast.LENGTH_SHORT).show();
                }
            } else {
                Navigator.navigateToCallActivity(this, mOtherUserName, mOtherUserID);
            }
        } else if (item.getItemId() == R.id.view_profile) {
            Navigator.navigateToMentorActivity(this, mOtherUserID);
        } else {
            // Any other item, including the Up arrow, closes the screen.
            finish();
        }
        return true;
    }

    /**
     * Loading and empty states leave the chat unchanged.
     */
    @Override
    public void setLoadingIndicator(boolean isLoading) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showThread(ArrayList<Message> messages) {
        // The contents are replaced rather than the list object, so other code that holds
        // mMessages sees the same instance.
        mMessages.clear();
        mMessages.addAll(messages);
        mMessagesAdapter.updateAdapter(mMessages);
        // With a reversed layout, position 0 is drawn at the bottom, so scrolling to it reveals
        // the newest row.
        smoothScrollToBottom();
    }

    @Override
    public void updateMessageList(Message message) {
        // Adds one message to the adapter and scrolls down to it.
        mMessagesAdapter.updateAdapterSingleItem(message);
        smoothScrollToBottom();
    }

    @Override
    public void emptyMessageError() {
        Snackbar.make(mContainerSend, getString(R.string.empty_message), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void updateResendStatus(Message message, int position) {
        // Replaces the row at the clicked position with the message's new resend state.
        mMessagesAdapter.updateAdapterAtPosition(message, position);
    }

    @Override
    public void messageTooBig() {
        Snackbar.make(mContainerSend, getString(R.string.message_too_big), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showUserProfile(AccountProfileResponse response) {
        // The response must contain a user: getRoles() is called on it without a null check.
        mOtherUser = response.getUser();
        // The online or offline subtitle is set only for mentors. Other users, and users whose
        // roles are absent, keep the subtitle they already have.
        if (mOtherUser.getRoles() != null && mOtherUser.getRoles().contains("ROLE_MENTOR"))
            mToolbar.setSubtitle((mOtherUser.isOnline()) ? getString(R.string.online) : getString(R.string.offline));
    }

    @Override
    public void showUserProfile(ProfileResponse user) {
        // GetProfileObserver delivers the other user's profile here: shown as in the overload above.
        mOtherUser = user;
        if (mOtherUser.getRoles() != null && mOtherUser.getRoles().contains("ROLE_MENTOR"))
            mToolbar.setSubtitle((mOtherUser.isOnline()) ? getString(R.string.online) : getString(R.string.offline));
    }

    @Override
    public void getProfileError() {
        // When the profile cannot be loaded, the subtitle shows offline whatever the user's role.
        mToolbar.setSubtitle(getString(R.string.offline));
    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String message) {
        // The dialog button both cancels the dialog and clears the delegate's reference to it.
        mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @Override
    public void onPause() {
        // The presenter sleeps before super.onPause, and the event unregister after it, which
        // balances the register in onResume.
        if (mPresenter != null)
            mPresenter.sleep();
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Gives the presenter a last chance to release its work before the activity is gone.
        if (mPresenter != null)
            mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Click positions must line up with mMessages, the list the adapter was built from. Between
        // onResume emptying it and the reload, a tap on a row still shown does nothing.
        if (position >= mMessages.size()) return;
        mPresenter.reSendMessage(mMessages.get(position), position, mOtherUserID);
    }

    /**
     * Bound by the binding class to onTextChanged with the whole current text, so typing "hello"
     * shows 5 and 140 in the max_characters_info format. This method only updates the label.
     */
    @OnTextChanged(R.id.text_input_send)
    void watchTextLength(CharSequence text) {
        mMaxCharactersTextView.setText(String.format(getString(R.string.max_characters_info), text.length(), 140));
    }

    @OnClick(R.id.send_button)
    void sendMessage() {
        // The text is handed over as typed, including empty text, with the name and picture of the
        // other user.
        mPresenter.sendMessage(mOtherUserID, mMessageTextInput.getText().toString(), mOtherUserName, mOtherUserPic);
        // The field is cleared right after the hand-off, whatever the presenter does with the
        // text.
        mMessageTextInput.setText("");
        mPresenter.setMessagesRead(mOtherUserID);
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the adapter and Snackbar can be
     * touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(BaseEvent response) {
        // Events without a message, or with a message from another person, leave the list
        // unchanged.
        if (response.getMessage() != null) {
            if (response.getMessage().getPersonUUID().equals(mOtherUserID)) {
                mMessagesAdapter.updateAdapterSingleItem(response.getMessage());
                // In the reversed list, a first visible position other than 0 means the newest row
                // is off screen: at position 5, a Snackbar offers a View action that scrolls down.
                if (mLinearLayoutManager.findFirstVisibleItemPosition() != 0) {
                    Snackbar.make(mMessageTextInput, getString(R.string.new_message), Snackbar.LENGTH_LONG).setAction(getString(R.string.view), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            smoothScrollToBottom();
                        }
                    }).show();
                }
            }
        }
        // Runs for every event, including events for other people, so the open thread is marked
        // read each time.
        mPresenter.setMessagesRead(mOtherUserID);
    }

    private void setupViews() {
        mMaxCharactersTextView.setVisibility(View.VISIBLE);
        mSendMessage.setText(getString(R.string.send_button_text));
        // The counter starts at 0 of the fixed 140 before anything is typed.
        mMaxCharactersTextView.setText(String.format(getString(R.string.max_characters_info), 0, 140));
        mMessageTextInput.setHint(getString(R.string.message_hint));
        mToolbar.setTitle(mOtherUserName);
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mMessagesAdapter = new MessagesAdapter(mMessages, mOtherUserPic, this, false);
        mMessagesAdapter.setOnListItemClickListener(this);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
        // Reverse layout puts position 0 at the bottom, which is why smoothScrollToBottom targets
        // 0.
        mLinearLayoutManager.setReverseLayout(true);
        mMessagesRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The message adapter is wrapped so that rows fade in over 500 ms; item clicks stay
        // registered on the inner adapter.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(mMessagesAdapter);
        alphaAdapter.setDuration(500);
        mMessagesRecyclerView.setAdapter(alphaAdapter);
    }

    private void smoothScrollToBottom() {
        mMessagesRecyclerView.smoothScrollToPosition(0);
    }

    @OnClick(R.id.attachment_message)
    void addAttachment() {

    }
}
