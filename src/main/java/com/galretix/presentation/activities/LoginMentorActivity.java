/*
 * Runs a username and password login screen, passes the typed credentials to LoginMentorPresenter,
 * and reacts to the presenter's results through the IViewLoginMentor callbacks. A login can start
 * from the toolbar menu item or from the keyboard's Done action on the password field, and both
 * routes go through loginAttempt. The presenter answers with field errors, a loading indicator, an
 * error dialog or success. On success, flags stored in Hawk choose the next screen. The presenter
 * is created in onCreate after the views are bound, and the lifecycle methods forward wakeUp,
 * sleep and destroy to it.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galretix.R;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewLoginMentor;
import com.galretix.presentation.presenters.LoginMentorPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class LoginMentorActivity extends AppCompatActivity implements IViewLoginMentor {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.user_name_login)
    TextInputEditText mUserNameLogin;

    @BindView(R.id.user_password)
    TextInputEditText mPasswordLogin;

    @BindView(R.id.text_input_layout_username)
    TextInputLayout mUserNameTextInputLayout;

    @BindView(R.id.text_input_layout_password)
    TextInputLayout mPasswordTextInputLayout;

    @BindView(R.id.login_title)
    TextView mLoginTitle;

    private LoginMentorPresenter presenter;

    private static final String TAG = "LoginMentorActivity";

    private Typeface LatoRegular, LatoHeavy;
    private DialogsDelegate mDialogsDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mentor);

        Timber.tag(TAG);
        // Binding must follow setContentView so the annotated views exist in the layout; every
        // later use of the m-prefixed view fields depends on this call.
        ButterKnife.bind(this);

        setToolbar();

        mDialogsDelegate = new DialogsDelegate(this);

        // The presenter is created only here, which is why the lifecycle methods below check it
        // for null before calling it.
        presenter = new LoginMentorPresenter(this);

        // Initialize fonts
        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");

        mUserNameLogin.setTypeface(LatoRegular);
        mPasswordLogin.setTypeface(LatoRegular);

        mPasswordTextInputLayout.setTypeface(LatoRegular);
        mUserNameTextInputLayout.setTypeface(LatoRegular);

        mToolbarTitle.setTypeface(LatoHeavy);
        mLoginTitle.setTypeface(LatoRegular);

        // Keeps the soft keyboard closed when the screen first appears.
        Utils.hideKeyboard(this, mUserNameLogin);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_login_mentor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The login item starts a login, and the home item is the up arrow enabled in setToolbar.
        // The super result is returned in both cases.
        if (item.getItemId() == R.id.login_mentor) {
            loginAttempt();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) presenter.wakeUp();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of calling super, so the up arrow and the back
        // key both close this screen.
        finish();
    }

    @Override
    public void onPause() {
        // The presenter is put to sleep before super.onPause, while the activity is still fully
        // active.
        if (presenter != null) presenter.sleep();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (presenter != null) presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void userNameError() {
        // The error stays on the layout, because nothing in this class clears it.
        mUserNameTextInputLayout.setError(getString(R.string.username_required));
    }

    @Override
    public void passwordError() {
        mPasswordTextInputLayout.setError(getString(R.string.password_required));
    }

    @Override
    public void onMentorLoginSuccess() {

        //Show a success message and navigate according to the user's role
        if (Hawk.get("galretix_user_is_mentor", false)) {
            // Hawk.get returns false when a flag is absent. The mentor flag is checked first, so
            // it wins when both flags are set. If neither is set, no dialog appears and the user
            // stays on this screen.
            mDialogsDelegate.showAlert("", getString(R.string.mentor_login_success),
                    getString(android.R.string.ok), "", "", false, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mDialogsDelegate.cancelAlertDialog();
                            // The dialog is closed before leaving, so it does not stay attached to
                            // this activity.
                            Navigator.navigateToAvailabilityActivity(LoginMentorActivity.this);
                        }
                    });
        } else if (Hawk.get("galretix_user_is_identified", false)) {
            mDialogsDelegate.showAlert("", getString(R.string.identified_login_success),
                    getString(android.R.string.ok), "", "", false, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mDialogsDelegate.cancelAlertDialog();
                            // Identified users go to the main screen with "search" as the extra
                            // argument.
                            Navigator.navigateToMainActivity(LoginMentorActivity.this, "search");
                        }
                    });
        }
    }

    /**
     * Executes a login attempt with user's credentials.
     */
    @OnEditorAction(R.id.user_password)
    boolean onDonePressed(TextView v, int actionId, KeyEvent event) {
        // Only the Done action starts a login and consumes the event. Returning false for other
        // actions leaves them to default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            loginAttempt();
            return true;
        }
        return false;
    }

    private void loginAttempt() {
        Utils.hideKeyboard(this, mPasswordLogin);
        // Both values are passed exactly as typed, with no trimming or checks here.
        presenter.loginAttempt(mUserNameLogin.getText().toString(),
                mPasswordLogin.getText().toString());
    }

    @Override
    public void unauthorized() {
        // A rejected session logs the user out completely instead of showing a dialog.
        Utils.forceLogout(this);
    }

    @Override
    public Context context() {
        // Returns this activity itself as the context.
        return new WeakReference<Context>(this).get();
    }

    @Override
    public void showRequestError(ErrorType type, String errorMessage, String errorDetails) {
        // Always shows the same login error text and ignores the type, message and details it
        // receives.
        mDialogsDelegate.showError(context().getString(R.string.error),
                context().getString(R.string.error_login), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        mDialogsDelegate.cancelAlertDialog();
                    }
                });
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            // The indicator is a progress dialog owned by mDialogsDelegate, so showing and hiding
            // it must go through the same delegate.
            mDialogsDelegate.showProgressDialog();
        } else {
            mDialogsDelegate.hideProgressDialog();
        }
    }

    /**
     * Has no effect on this screen.
     */
    @Override
    public void showEmpty() {
    }

    private void setToolbar() {
        // Clears the built-in title so that only the custom TextView shows the screen name.
        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.settings_login));
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);
        // Turns on the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
