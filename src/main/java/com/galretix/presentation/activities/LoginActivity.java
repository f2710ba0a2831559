/*
 * Runs a chat-style onboarding screen. On create it either replays a stored magic-login token
 * through LoginPresenter or, when none is stored, shows a welcome bubble and a nickname input. The
 * presenter was given this activity and answers through its IViewLogin callbacks. A success starts
 * a timed RxJava chain that adds bot bubbles to a reversed RecyclerView and finally reveals the
 * get-started button, which opens the main activity. Views must be bound and setupViews run before
 * any callback, since every path writes to mMessagesAdapter and the bound views.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.R;
import com.galretix.data.local.model.Message;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.LoginResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewLaunch;
import com.galretix.presentation.Iview.IViewLogin;
import com.galretix.presentation.adapters.MessagesAdapter;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.presenters.LoginPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class LoginActivity extends AppCompatActivity implements IViewLogin {

    private ChatService mChatService;
    private UserService mUserService;
    private LoginPresenter mPresenter;

    @BindView(R.id.chat_list) RecyclerView mMessagesRecyclerView;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.container_send) View mContainerSend;
    @BindView(R.id.text_input_send) EditText mLoginInput;
    @BindView(R.id.max_characters) TextView mMaxCharacters;
    @BindView(R.id.get_started_button) Button mGetStartedButton;

    private MessagesAdapter mMessagesAdapter;
    private DialogsDelegate mDialogsDelegate;
    private String mToken;
    /**
     * Holds the subscription of whichever bot-message chain started last. onDestroy disposes it so
     * that a pending 500 ms step cannot touch views after the activity is gone.
     */
    private Disposable mBotMessages;

    public LoginActivity() {
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding needs the layout set just above, because the bindings search the window's view
        // tree. Every @BindView field stays null until this runs.
        ButterKnife.bind(LoginActivity.this);
        mPresenter = new LoginPresenter(this);
        mDialogsDelegate = new DialogsDelegate(LoginActivity.this);

        // Must come before checkMagicLogin: startNormalLogin and the bot chains write to
        // mMessagesAdapter, which setupViews creates.
        setupViews();

        mGetStartedButton.setTypeface(ResourcesCompat.getFont(context(), R.font.lato_black));
        // The input stays hidden while a magic login is tried. startNormalLogin shows it again
        // when there is no token or the magic login fails.
        mContainerSend.setVisibility(View.GONE);

        mToken = FirebaseInstanceId.getInstance().getToken();

        mUserService = new HeippaRetrofitApi().getUserService();
        mChatService = new HeippaRetrofitApi().getChatService();

        checkMagicLogin();
    }

    /**
     * Picks the login path from Hawk storage. A value stored under "magic_login_token" goes to the
     * presenter, whose result arrives in onMagicLoginSuccess or onMagicLoginError. With no stored
     * value, the nickname input is shown directly.
     */
    private void checkMagicLogin() {
        String token = Hawk.get("magic_login_token");
        if (token != null) {
            mPresenter.magicLogin(token);
        } else {
            startNormalLogin();
        }
    }

    /**
     * Both the no-token path and onMagicLoginError use this, so a failed magic login falls back to
     * the same first welcome bubble and a visible input.
     */
    private void startNormalLogin() {
        mContainerSend.setVisibility(View.VISIBLE);
        Message message =
                createMessage(getString(R.string.welcome_anonymous_message_1), "", Message.TYPE_DOWNSTREAM,
                        Message.MESSAGE_TYPE_TEXT, System.currentTimeMillis(), "", Message.STATUS_READ_BY_ME);
        mMessagesAdapter.updateAdapterSingleItem(message);
        // With the reversed layout set in setupViews, position 0 sits at the bottom edge, so this
        // keeps the bottom of the chat in view.
        mMessagesRecyclerView.smoothScrollToPosition(0);
    }

    private void setupViews() {
        mLoginInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        mLoginInput.setHint(getString(R.string.welcome_nickname_placeholder));
        // This 25 must match the 25 passed to max_characters_info below and in watchTextLength.
        // The filter drops characters beyond 25, so the counter never shows more than 25.
        mLoginInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
        mLoginInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));

        // Starts the counter at 0 of 25 before anything is typed; watchTextLength updates it after
        // that.
        mMaxCharacters.setText(String.format(getString(R.string.max_characters_info), 0, 25));
        mMaxCharacters.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));

        // The empty title hides the toolbar's own title, so only mToolbarTitle with its custom
        // font shows the heading.
        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.start_welcome_title));
        mToolbarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf"));
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ArrayList<Message> messageList = new ArrayList<>();
        // Starts empty; bubbles are added one at a time through updateAdapterSingleItem.
        mMessagesAdapter = new MessagesAdapter(messageList, "", LoginActivity.this, true);

        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(LoginActivity.this, RecyclerView.VERTICAL, false);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        // Reverse layout draws item 0 at the bottom, so every scroll to position 0 in this class
        // targets the bottom row.
        mLayoutManager.setReverseLayout(true);

        mMessagesRecyclerView.setLayoutManager(mLayoutManager);
        // Wraps the real adapter so each new bubble fades in over 500 ms. The RecyclerView gets
        // the wrapper, while updates still go through mMessagesAdapter.
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(mMessagesAdapter);
        alphaInAnimationAdapter.setDuration(500);
        mMessagesRecyclerView.setAdapter(alphaInAnimationAdapter);
    }

    /**
     * Every menu item, including the home-as-up arrow enabled in setupViews, closes the screen.
     * Returning true marks the event as handled.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                supportFinishAfterTransition();
        }
        return true;
    }

    @Override public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.wakeUp();
        }
    }

    /**
     * The presenter sleeps before super.onPause, the reverse of onResume, where it wakes after
     * super.
     */
    @Override public void onPause() {
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        super.onPause();
    }

    /**
     * The presenter is destroyed and the pending bot chain disposed before the activity's own
     * teardown.
     */
    @Override public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mBotMessages != null) {
            mBotMessages.dispose();
        }
        super.onDestroy();
    }

    /**
     * The chain built first has already captured the typed nickname, so hiding the input container
     * and keyboard afterwards loses nothing.
     */
    @Override public void onLoginSuccess() {
        addBotMessages();
        mContainerSend.setVisibility(View.GONE);
        Utils.hideKeyboard(this, mLoginInput);
    }

    @Override public void onTokenSuccess() {

    }

    @Override public void onMagicLoginSuccess() {
        addMagicLoginBotMessages();
    }

    @Override public void usernameCharacterError() {
        Snackbar.make(mMessagesRecyclerView, getString(R.string.username_character_length), Snackbar.LENGTH_SHORT)
                .show();
    }

    /**
     * Receives the full current text on each change. For "Ana" the counter shows 3 and 25.
     */
    @OnTextChanged(R.id.text_input_send) void watchTextLength(CharSequence s) {
        mMaxCharacters.setText(String.format(getString(R.string.max_characters_info), s.length(), 25));
    }

    /**
     * Picks the dialog text by connectivity: with no network it shows the network message,
     * otherwise the service message. Either dialog's button closes the dialog and hides the
     * progress indicator.
     */
    @Override public void onLoginError() {
        if (!Utils.isNetworkConnected(context())) {
            mDialogsDelegate.showError(null, getString(R.string.message_error_network),
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            mDialogsDelegate.cancelAlertDialog();
                            setLoadingIndicator(false);
                        }
                    });
        } else {
            mDialogsDelegate.showError(null, getString(R.string.message_error_service),
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            mDialogsDelegate.cancelAlertDialog();
                            setLoadingIndicator(false);
                        }
                    });
        }
    }

    @Override public void onMagicLoginError() {
        startNormalLogin();
    }

    @Override public void usernameError() {
        Snackbar.make(mMessagesRecyclerView, getString(R.string.username_required), Snackbar.LENGTH_SHORT)
                .show();
    }

    @Override public void setLoadingIndicator(boolean isLoading) {
        if (isLoading) {
            mDialogsDelegate.showProgressDialog();
        } else {
            mDialogsDelegate.hideProgressDialog();
        }
    }

    @Override public void showEmpty() {

    }

    /**
     * Shows the caller's title and detail. Unlike onLoginError, its button leaves the progress
     * indicator as it is, and the error type is not read.
     */
    @Override public void showRequestError(ErrorType error, String title, String detail) {
        mDialogsDelegate.showError(title, detail, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });

    }

    /**
     * Returns this activity itself as the Context.
     */
    @Override public Context context() {
        return new WeakReference<Context>(LoginActivity.this).get();
    }

    /**
     * The button becomes visible only at the end of a bot chain. It opens the main activity with
     * the "search" argument passed to Navigator.
     */
    @OnClick(R.id.get_started_button) void start() {
        Navigator.navigateToMainActivity(LoginActivity.this, "search");
    }

    /**
     * Sends the raw input text, which may be empty, to the presenter.
     */
    @OnClick(R.id.send_button) void authenticate() {
        mPresenter.authenticate(mLoginInput.getText().toString());
    }

    @Override public void unauthorized() {
        Utils.forceLogout(this);
    }

    /**
     * Magic-login counterpart of addBotMessages. A bubble greeting the stored username appears at
     * 0 ms, two more follow at 500 and 1000 ms, and the get-started button appears at 1500 ms.
     * Every step receives that same first Message; the later steps build their own bubbles and
     * ignore it.
     */
    private void addMagicLoginBotMessages() {

        // The greeting, including the username read from Hawk, is built here when the chain is
        // assembled, not when the first step runs.
        mBotMessages = Observable.just(createMessage(String.format(getString(R.string.welcome_magiclogin_message_1),
                (String) Hawk.get("galretix_user_username")),
                "", Message.TYPE_DOWNSTREAM, Message.MESSAGE_TYPE_TEXT, System.currentTimeMillis(), "",
                Message.STATUS_READ_BY_ME))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    // observeOn posts this step to the main thread, so the first bubble appears
                    // just after subscribe rather than inside it.
                    @Override public void accept(Message message) throws Exception {
                        mMessagesAdapter.updateAdapterSingleItem(message);
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                    }
                })
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    // Runs 500 ms after the first bubble. delay emits on a background scheduler,
                    // so the observeOn before each step brings the item back to the main thread,
                    // where views may be changed.
                    @Override public void accept(Message message) throws Exception {
                        Message newMessage =
                                createMessage(getString(R.string.welcome_magiclogin_message_2), "", Message.TYPE_DOWNSTREAM,
                                        Message.MESSAGE_TYPE_TEXT, System.currentTimeMillis(), "", Message.STATUS_READ_BY_ME);
                        mMessagesAdapter.updateAdapterSingleItem(newMessage);
                        mMessagesRecyclerView.smoothScrollToPosition(0);

                    }
                })
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override public void accept(Message message) throws Exception {
                        Message newMessage =
                                createMessage(getString(R.string.welcome_magiclogin_message_3), "", Message.TYPE_DOWNSTREAM,
                                        Message.MESSAGE_TYPE_TEXT, System.currentTimeMillis(), "", Message.STATUS_READ_BY_ME);
                        mMessagesAdapter.updateAdapterSingleItem(newMessage);
                        mMessagesRecyclerView.smoothScrollToPosition(0);

                    }
                })
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    // The final step only scrolls and shows the button; it adds no bubble.
                    @Override public void accept(Message message) throws Exception {
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                        mGetStartedButton.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe();
    }

    /**
     * Echoes the typed nickname as the user's own message (upstream, sent), then four bot
     * messages 500 ms apart. Timing: messages at 0, 500, 1000, 1500 and 2000 ms, and the button at
     * 2500 ms.
     */
    private void addBotMessages() {

        // The echoed text is read from mLoginInput here, while the chain is assembled, before
        // onLoginSuccess hides the input container.
        mBotMessages = Observable.just(createMessage(mLoginInput.getText().toString(), "",
                Message.TYPE_UPSTREAM, Message.MESSAGE_TYPE_TEXT, System.currentTimeMillis(), "", Message.STATUS_SENT))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override public void accept(Message message) throws Exception {
                        mMessagesAdapter.updateAdapterSingleItem(message);
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                    }
                })
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    // Each later step ignores the incoming item, the echoed nickname, and creates
                    // a fresh bot bubble with its own current timestamp.
                    @Override public void accept(Message message) throws Exception {
                        Message newMessage =
                                createMessage(getString(R.string.welcome_anonymous_message_2), "", Message.TYPE_DOWNSTREAM,
                                        Message.MESSAGE_TYPE_TEXT, System.currentTimeMillis(), "", Message.STATUS_READ_BY_ME);
                        mMessagesAdapter.updateAdapterSingleItem(newMessage);
                        mMessagesRecyclerView.smoothScrollToPosition(0);

                    }
                })
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override public void accept(Message message) throws Exception {
                        Message newMessage =
                                createMessage(getString(R.string.welcome_anonymous_message_3), "", Message.TYPE_DOWNSTREAM,
                                        Message.MESSAGE_TYPE_TEXT, System.currentTimeMillis(), "", Message.STATUS_READ_BY_ME);
                        mMessagesAdapter.updateAdapterSingleItem(newMessage);
                        mMessagesRecyclerView.smoothScrollToPosition(0);

                    }
                })
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override public void accept(Message message) throws Exception {
                        Message newMessage =
                                createMessage(getString(R.string.welcome_anonymous_message_4), "", Message.TYPE_DOWNSTREAM,
                                        Message.MESSAGE_TYPE_TEXT, System.currentTimeMillis(), "", Message.STATUS_READ_BY_ME);
                        mMessagesAdapter.updateAdapterSingleItem(newMessage);
                        mMessagesRecyclerView.smoothScrollToPosition(0);

                    }
                })
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override public void accept(Message message) throws Exception {
                        Message newMessage =
                                createMessage(getString(R.string.welcome_anonymous_message_5), "", Message.TYPE_DOWNSTREAM,
                                        Message.MESSAGE_TYPE_TEXT, System.currentTimeMillis(), "", Message.STATUS_READ_BY_ME);
                        mMessagesAdapter.updateAdapterSingleItem(newMessage);
                        mMessagesRecyclerView.smoothScrollToPosition(0);

                    }
                })
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    // The chain ends here. subscribe takes no callbacks, so all the work happens
                    // in the doOnNext steps.
                    @Override public void accept(Message message) throws Exception {
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                        mGetStartedButton.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe();
    }

    /**
     * Arguments pass straight through in the Message constructor's order. Bot lines in this class
     * are downstream and already read.
     */
    private Message createMessage(String message, String author, int sentType, int messageKind,
            long timestamp, String photo, int status) {
        return new Message(message, author, sentType, messageKind, timestamp, photo, status);
    }

    /**
     * Passes each LoginResponse to BaseObserver unchanged.
     */
    private class MagicLoginObserver extends BaseObserver<LoginResponse, IViewLaunch> {

        MagicLoginObserver(IViewLaunch view) {
            super(view);
        }

        @Override public void onNext(LoginResponse loginResponse) {
            super.onNext(loginResponse);

        }
    }
}
