/*
 * Collects an email address or phone number and asks the backend to send a sign-in message to it.
 * onTextChanged runs on every edit and shows the start button only when the text passes the email
 * check or the phone-number check. Pressing the button swaps the form for a spinner and sends
 * either an email request or an SMS request on a new thread, then handles the reply on the main
 * thread. On success it restores the form and opens the inbox screen with the typed text; a failed
 * reply or a thrown error restores the form and shows a network or service dialog. The pending
 * request is kept in mLoginRequest so onDestroy can dispose of it.
 */
package com.galretix.presentation.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.galretix.R;
import com.galretix.data.local.wrapper.SendEmailWrapper;
import com.galretix.data.local.wrapper.SendSmsWrapper;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.BaseResponse;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.fragments.dialogfragments.InfoWebViewDialogFragment;
import com.galretix.utils.Navigator;
import com.galretix.utils.PermissionUtils;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class EmailMagicLoginActivity extends AppCompatActivity {

    private static final String TAG = EmailMagicLoginActivity.class.getSimpleName();

    @BindView(R.id.start_button) Button mStartButton;
    @BindView(R.id.email_input) EditText mEmailEdit;
    @BindView(R.id.email_layout) View mEmailInputView;
    @BindView(R.id.loading_spinner) View mLoadingSpinner;
    @BindView(R.id.enter_email_text) TextView mEnterEmailExplanation;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.sign_in_background_view) ImageView mBackgroundView;

    @BindColor(R.color.colorPrimary) int mColorPrimary;

    private PermissionUtils mPermissionChecker;
    private DialogsDelegate mDialogsDelegate;
    /**
     * Set in onSubscribe by whichever request was started last, and disposed in onDestroy so that
     * a late reply does not touch the views of a destroyed activity.
     */
    private Disposable mLoginRequest;

    @OnTextChanged(R.id.email_input)
    protected void onTextChanged(CharSequence s) {
        // The check runs again on every edit, so clearing or shortening valid text hides the
        // button. INVISIBLE keeps the button's layout space, so the form does not shift while it
        // toggles.
        if (Utils.checkIfValidEmail(s) || isPhoneNumber(s.toString())) {
            mStartButton.setVisibility(View.VISIBLE);
        }
        else {
            mStartButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emaillogin);

        ButterKnife.bind(this);

        // A boolean resource turns the background image on or off for each build. GONE removes the
        // image from the layout entirely instead of leaving an empty space.
        int visibility = getResources().getBoolean(R.bool.use_signin_background_image) ? View.VISIBLE : View.GONE;
        mBackgroundView.setVisibility(visibility);

        mDialogsDelegate = new DialogsDelegate(this);

        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.start_welcome_title));
        mToolbarTitle.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.lato_heavy));
        mPermissionChecker = new PermissionUtils(this);
        // The toolbar is installed as the support action bar even though it is hidden just below,
        // so action-bar calls still have a target.
        setSupportActionBar(mToolbar);

        mToolbar.setVisibility( View.GONE );
        mLoadingSpinner.setVisibility(View.GONE);
        mEmailInputView.setVisibility(View.VISIBLE);

        // This label loads its font from an asset file rather than a font resource, so that file
        // must exist under assets or createFromAsset fails at runtime.
        mEnterEmailExplanation.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Semibold.ttf"));
        mEmailEdit.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.lato_semibold));

        mStartButton.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.lato_black));
        // The button stays hidden until onTextChanged sees valid input, so an empty form cannot be
        // submitted.
        mStartButton.setVisibility(View.INVISIBLE);

    }

    @OnClick(R.id.start_button)
    void navigateToLogin() {
        // The form is swapped for the spinner before the request starts, so the text cannot be
        // edited while the request is in flight. Every callback path below swaps them back.
        mLoadingSpinner.setVisibility(View.VISIBLE);
        mEmailInputView.setVisibility(View.GONE);

        HeippaRetrofitApi rest = new HeippaRetrofitApi();
        UserService service = rest.getUserService();

        // The button can only be clicked while visible, so text that is not an email passed
        // isPhoneNumber at its last edit and goes to the SMS branch.
        if(Utils.checkIfValidEmail(mEmailEdit.getText())){ // check if text is an email
            SendEmailWrapper emailWrapper = new SendEmailWrapper(mEmailEdit.getText().toString());
            // subscribeOn runs the request on a fresh thread, and observeOn delivers onNext and
            // onError on the main thread. This is required because both handlers change views and
            // show dialogs.
            service.accountLoginRequest(emailWrapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribeWith(new Observer<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) { mLoginRequest = d; }

                        @Override
                        public void onNext(BaseResponse response) {
                            // A reply that arrives but reports no success is handled apart from a
                            // transport error in onError, though both end in the same dialogs.
                            if (!response.isSuccess()) {
                                emailSendFailure();
                            } else {
                                mLoadingSpinner.setVisibility(View.GONE);
                                // The form is restored before navigating, so returning to this
                                // screen shows the input rather than the spinner. The typed text
                                // is passed on for display on the next screen.
                                mEmailInputView.setVisibility(View.VISIBLE);
                                Navigator.navigateToEmailOpenActivity(EmailMagicLoginActivity.this, mEmailEdit.getText().toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.d(e);
                            emailSendError();
                        }

                        @Override
                        public void onComplete() {}
                    });
        }
        else { // otherwise the text is treated as a phone number
            SendSmsWrapper smsWrapper = new SendSmsWrapper(mEmailEdit.getText().toString());
            // This branch follows the same flow as the email branch, with the text wrapped as an
            // SMS target. Success still opens the inbox screen and passes it the typed number.
            service.accountLoginRequest(smsWrapper)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribeWith(new Observer<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) { mLoginRequest = d; }

                        @Override
                        public void onNext(BaseResponse response) {
                            if (!response.isSuccess()) {
                                emailSendFailure();
                            } else {
                                mLoadingSpinner.setVisibility(View.GONE);
                                mEmailInputView.setVisibility(View.VISIBLE);
                                Navigator.navigateToEmailOpenActivity(EmailMagicLoginActivity.this, mEmailEdit.getText().toString());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Timber.d(e);
                            emailSendError();
                        }

                        @Override
                        public void onComplete() {}
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // The field is null until the first request subscribes. Disposing the request stops
        // delivery, so no callback runs after the views are gone.
        if (mLoginRequest != null) mLoginRequest.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1643 is handled, by going to the login screen. Every other request
        // code, and every result code, is ignored.
        switch (requestCode) {
            case 1643:
                Navigator.navigateToLoginActivity(this);
                break;
            default:
                break;
        }
    }

    private void openWebView(String title, String url) {
        InfoWebViewDialogFragment.newInstance(getSupportFragmentManager(), title, url);
    }

    /**
     * Reached from onTextChanged only when the email check fails, because the || short-circuits.
     */
    private boolean isPhoneNumber(String phone){
        // phone number should be at least 10 characters long plus it should check if
        // is a valid phone number
        return phone.length() >= 10 && PhoneNumberUtils.isGlobalPhoneNumber(phone);
    }
    /**
     * Runs when the server answers without success. It restores the form, then picks the message
     * from the current connectivity: no connection gives the network text, otherwise the service
     * text. The dialog's button cancels both the clicked dialog and the alert tracked by the
     * delegate.
     */
    private void emailSendFailure() {
        mLoadingSpinner.setVisibility(View.GONE);
        mEmailInputView.setVisibility(View.VISIBLE);

        if (!Utils.isNetworkConnected(this)) {
            mDialogsDelegate.showError(null, getString(R.string.message_error_network), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                }
            });

        } else {

            mDialogsDelegate.showError(null, getString(R.string.message_error_service), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
        }
    }

    /**
     * Runs from onError after any exception from the request and behaves like emailSendFailure.
     * Connectivity at the moment of failure decides which message appears, not the type of
     * exception.
     */
    private void emailSendError() {
        mLoadingSpinner.setVisibility(View.GONE);
        mEmailInputView.setVisibility(View.VISIBLE);

        if (!Utils.isNetworkConnected(this)) {
            mDialogsDelegate.showError(null, getString(R.string.message_error_network), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                }
            });

        } else {

            mDialogsDelegate.showError(null, getString(R.string.message_error_service), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
        }
    }

}
