/*
 * Shows the screen reached after a sign-in message is sent: it displays the address the message
 * went to and accepts a login code. The login button appears only while the code field holds
 * exactly six characters. Pressing it restarts the app at SplashScreenActivity in a new, cleared
 * task, with the code attached.
 */
package com.galretix.presentation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import com.galretix.utils.Constants;
import com.galretix.utils.Navigator;
import com.galretix.utils.PermissionUtils;

public class EmailOpenInboxActivity extends AppCompatActivity {

    private static final String TAG = EmailOpenInboxActivity.class.getSimpleName();

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.email_explanation) TextView mEmailExplanation;
    @BindView(R.id.email_big) TextView mCheckEmail;
    @BindView(R.id.sign_in_background_view) ImageView mBackgroundView;
    @BindView(R.id.login_code_input) EditText mLoginCodeEdit;
    @BindView(R.id.login_code_button) Button mLoginCodeButton;
    @BindColor(R.color.colorPrimary) int mColorPrimary;

    private PermissionUtils mPermissionChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("tag", "start activity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openinbox);

        ButterKnife.bind(this);

        // A boolean resource turns the background image on or off; GONE removes it from the
        // layout.
        int visibility = getResources().getBoolean(R.bool.use_signin_background_image) ? View.VISIBLE : View.GONE;
        mBackgroundView.setVisibility(visibility);

        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.start_welcome_title));
        mToolbarTitle.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.lato_heavy));
        // The toolbar is hidden here but is still installed as the support action bar further
        // down.
        mToolbar.setVisibility( View.GONE );

        mCheckEmail.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.lato_semibold));
        mEmailExplanation.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.lato_semibold));
        mLoginCodeEdit.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.lato));
        mLoginCodeButton.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.lato_black));

        // set email sent to text
        String email = getIntent().getExtras().getString(Constants.EMAIL_EXTRA);
        // The launching intent must carry extras, or getExtras() returns null and the lookup above
        // throws. The address is appended after the explanation string inside u tags, and
        // Html.fromHtml renders it as underlined text.
        mEmailExplanation.setText(Html.fromHtml(getResources().getString(R.string.email_explanation) + " <u>" + email +  "</u> "));

        mPermissionChecker = new PermissionUtils(this);
        setSupportActionBar(mToolbar);
    }

    @OnTextChanged(R.id.login_code_input)
    void onTextChanged(CharSequence s) {
        // Only a length of exactly six shows the button, so 5 or 7 characters hide it with GONE.
        // Only the length is checked, not whether the characters are digits.
        mLoginCodeButton.setVisibility(s.toString().length() == 6 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.login_code_button)
    void loginWithCode() {
        // The flow restarts at the splash screen rather than going to a login screen directly.
        // CLEAR_TASK takes effect only together with NEW_TASK.
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // we clean the activity stack before logging in
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The code is attached exactly as typed, as a String under LOGINCODE_EXTRA.
        intent.putExtra(Constants.LOGINCODE_EXTRA, mLoginCodeEdit.getText().toString());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1643 leads to the login screen, as on the email entry screen; every other
        // code is ignored.
        switch (requestCode) {
            case 1643:
                Navigator.navigateToLoginActivity(this);
                break;
            default:
                break;
        }
    }
}
