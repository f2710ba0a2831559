/*
 * Shows a code-entry screen. On a button press it restarts the app flow at SplashScreenActivity,
 * with the typed code attached as an extra.
 */
package com.galretix.presentation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.utils.Constants;

public class LoginCodeActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.login_code_title) TextView mLoginCodeTitle;
    @BindView(R.id.sign_in_background_view) ImageView mBackgroundView;
    @BindView(R.id.login_code_input) EditText mLoginCodeEdit;
    @BindView(R.id.login_code_button) Button mLoginCodeButton;

    @Override protected void onCreate(Bundle savedInstanceState) {
        Log.d("tag", "start activity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_code);
        ButterKnife.bind(LoginCodeActivity.this);

        // A boolean resource decides whether the background image is shown.
        mBackgroundView.setVisibility(getResources().getBoolean(R.bool.use_signin_background_image) ? View.VISIBLE : View.GONE);

        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.start_welcome_title));
        mToolbarTitle.setTypeface(ResourcesCompat.getFont(getApplicationContext(), R.font.lato_heavy));
        // The toolbar is hidden, yet it is still set as the support action bar with its title
        // prepared.
        mToolbar.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
    }

    @OnClick(R.id.login_code_button) void loginWithCode() {
        Intent intent = new Intent(LoginCodeActivity.this, SplashScreenActivity.class);
        // These flags clear the existing task, so pressing back from the splash screen cannot
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The code is sent exactly as typed; an empty field sends an empty string.
        intent.putExtra(Constants.LOGINCODE_EXTRA, mLoginCodeEdit.getText().toString());
        startActivity(intent);
    }
}
