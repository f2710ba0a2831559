/*
 * Drives the first screen of the app: a welcome layout and an email-start layout, only one shown
 * at a time, plus clickable terms and privacy links in the welcome text. Three boolean resources
 * shape the flow: use_signin_background_image shows the background images, prioritize_pseudo_login
 * decides which tap opens login and which swaps the layouts, and allow_pseudo_login can hide the
 * secondary text. Every route to a login screen first checks microphone permission through
 * PermissionUtils and, if it is missing, opens PermissionsActivity instead. navigateToLogin may
 * instead fetch the stored user's profile once and open the profile screen; that request's
 * Disposable is kept so onDestroy can dispose it.
 */
package com.galretix.presentation.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.presentation.fragments.dialogfragments.InfoWebViewDialogFragment;
import com.galretix.utils.Constants;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Navigator;
import com.galretix.utils.PermissionUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class StartActivity extends AppCompatActivity {

    private static final String TAG = StartActivity.class.getSimpleName();
    @BindView(R.id.welcome_layout)
    View mWelcomeLayout;
    @BindView(R.id.email_start_layout)
    View mEmailStartLayout;
    @BindView(R.id.welcome_title)
    TextView mWelcomeTitle;
    @BindView(R.id.welcome_text)
    TextView mWelcomeText;
    @BindView(R.id.welcome_start_button)
    Button mWelcomeStartButton;
    @BindView(R.id.mentor_login_text)
    TextView mMentorLoginText;
    @BindView(R.id.welcome_text_short)
    TextView mWelcomeTextShort;
    @BindView(R.id.magiclogin_button)
    Button mMagicButton;
    @BindView(R.id.skip_this_text)
    TextView mSkipThis;
    @BindView(R.id.sign_in_background_view_1)
    ImageView mBackgroundView1;
    @BindView(R.id.sign_in_background_view)
    ImageView mBackgroundView;


    /**
     * Created in onCreate and read by both login routes; the click handlers can only fire after
     * onCreate, so it is set by then.
     */
    private PermissionUtils mPermissionChecker;
    /**
     * Set from onSubscribe of the profile request in getMyProfile; it stays null until such a
     * request starts, which onDestroy checks before disposing.
     */
    private Disposable mProfileRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       Log.d("tag", "start activity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        ButterKnife.bind(this);


        // Each text view gets a Lato weight from font resources, loaded through the application
        // context rather than this activity.
        mWelcomeTitle.setTypeface(ResourcesCompat.
                getFont(GalretixApplication.getContext(), R.font.lato_semibold));
        // This heavy face does not last: setSpans, called below, sets mWelcomeText to Lato-Regular
        // from assets.
        mWelcomeText.setTypeface(ResourcesCompat.
                getFont(GalretixApplication.getContext(), R.font.lato_heavy));
        mWelcomeStartButton.setTypeface(ResourcesCompat.
                getFont(GalretixApplication.getContext(), R.font.lato_black));
        mMentorLoginText.setTypeface(ResourcesCompat.
                getFont(GalretixApplication.getContext(), R.font.lato));
        mWelcomeTextShort.setTypeface(ResourcesCompat.
                getFont(GalretixApplication.getContext(), R.font.lato_semibold));
        mMagicButton.setTypeface(ResourcesCompat.
                getFont(GalretixApplication.getContext(), R.font.lato_black));
        mSkipThis.setTypeface(ResourcesCompat.
                getFont(GalretixApplication.getContext(), R.font.lato));


        // Both background images follow the same resource flag, so they are shown or hidden
        // together.
        mBackgroundView.setVisibility(getResources()
                .getBoolean(R.bool.use_signin_background_image) ? View.VISIBLE : View.GONE);
        mBackgroundView1.setVisibility(getResources()
                .getBoolean(R.bool.use_signin_background_image) ? View.VISIBLE : View.GONE);

        // Must run after ButterKnife.bind, because it reads and rewrites mWelcomeText.
        setSpans();

        // The mentor link is offered only when pseudo login is prioritized; in that case the start
        // button goes to login, so this link is the way to the email layout.
        mMentorLoginText.setVisibility(getResources()
                .getBoolean(R.bool.prioritize_pseudo_login) ? View.VISIBLE : View.GONE);

        // With pseudo login prioritized the label is signin_anonymous_login_button, otherwise
        // skip_this; secondaryOptionClick branches on the same flag.
        mSkipThis.setText(getString(getResources().getBoolean(R.bool.prioritize_pseudo_login) ?
                R.string.signin_anonymous_login_button : R.string.skip_this));
        mPermissionChecker = new PermissionUtils(this);
        // allow_pseudo_login overrides the label chosen above: when false the text is hidden
        // whatever it says.
        if (!getResources().getBoolean(R.bool.allow_pseudo_login)) {
            mSkipThis.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored user uuid from Hawk, requests that profile on a new thread and handles the
     * result on the main thread; each emitted profile opens the profile activity with false as the
     * last argument, and errors are only logged, leaving the user on this screen.
     */
    public void getMyProfile(){
        Timber.e("should get profile");
        Timber.e(Hawk.get("galretix_user_uuid",""));
        // A missing uuid is sent as the empty-string default rather than stopping the request.
        new HeippaRetrofitApi().getUserService().getProfile(Hawk.get("galretix_user_uuid",""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new Observer<ProfileResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose the request; a second call overwrites it
                        // with the newer request.
                        mProfileRequest = d;
                    }

                    @Override
                    public void onNext(ProfileResponse profileResponse) {
                        Navigator.navigateToProfileActivity(StartActivity.this,profileResponse,false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("tag"," on Error " + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @OnClick(R.id.welcome_start_button)
    void welcomeStart() {

        // With pseudo login prioritized the start button goes straight to the permission-checked
        // login; otherwise it only swaps the welcome layout for the email-start layout, the same
        // swap mentorSignin does.
        if (getResources().getBoolean(R.bool.prioritize_pseudo_login)) {
            navigateToLogin();
        } else {
            mEmailStartLayout.setVisibility(View.VISIBLE);
            mWelcomeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Microphone permission is checked before any login screen opens. The request code is shared
     * with the magic login path.
     */
    void navigateToLogin() {
        if (mPermissionChecker.lacksPermissions(PermissionsActivity.MICROPHONE_PERMISSIONS)) {
            PermissionsActivity.startActivityForResult(this,
                    CallActivity.REQUEST_CODE_MICROPHONE,
                    getString(R.string.permissions_required_message),
                    PermissionsActivity.MICROPHONE_PERMISSIONS);
        } else {
            // GOTO_PROFILE is a one-shot flag: it is reset to false before the fetch, so the next
            // login tap opens the login activity even if the profile request fails.
            if((boolean) Hawk.get(Constants.GOTO_PROFILE)){
                Hawk.put(Constants.GOTO_PROFILE,false);
                getMyProfile();
            }else{
                Navigator.navigateToLoginActivity(this);
            }

        }
    }

    @OnClick(R.id.mentor_login_text)
    void mentorSignin() {
        mEmailStartLayout.setVisibility(View.VISIBLE);
        mWelcomeLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.skip_this_text)
    void secondaryOptionClick() {

        // Mirrors welcomeStart: when pseudo login is prioritized this text brings the welcome
        // layout back instead of opening login; otherwise it is the route to login.
        if (getResources().getBoolean(R.bool.prioritize_pseudo_login)) {
            mEmailStartLayout.setVisibility(View.GONE);
            mWelcomeLayout.setVisibility(View.VISIBLE);
        } else {
            navigateToLogin();
        }

    }

    @OnClick(R.id.magiclogin_button)
    void navigateToMagicLogin() {
        // Same permission check and request code as navigateToLogin, but once permission is held
        // it always opens magic login and never consults GOTO_PROFILE.
        if (mPermissionChecker.lacksPermissions(PermissionsActivity.MICROPHONE_PERMISSIONS)) {
            PermissionsActivity.startActivityForResult(this,
                    CallActivity.REQUEST_CODE_MICROPHONE,
                    getString(R.string.permissions_required_message),
                    PermissionsActivity.MICROPHONE_PERMISSIONS);
        } else {
            Navigator.navigateToMagicLoginActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending profile response from reaching the observer, which would
        // otherwise navigate from this destroyed activity.
        if (mProfileRequest != null) mProfileRequest.dispose();
        super.onDestroy();
    }


    /**
     * Sets terms and privacy click spans in the mWelcomeText string.
     */
    private void setSpans() {

        // These link strings are located by text search below, so each must occur in the welcome
        // text; only the first occurrence of each becomes clickable.
        String toTerms = getString(R.string.start_terms_link);
        String toPrivacy = getString(R.string.start_privacy_link);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder
                (getString(R.string.start_welcome_text));

        ClickableSpan termsClickable = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // Clears selection and focus on the tapped text view before opening the dialog;
                // the privacy span does the same.
                textView.setSelected(false);
                textView.clearFocus();

                final String url = getString(R.string.service_terms_url);
                String title = getString(R.string.terms_title);

                // The title is upper-cased with the default locale before being passed on.
                StartActivity.this.openWebView(url, title.toUpperCase());

            }
        };

        ClickableSpan privacyClickable = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                textView.setSelected(false);
                textView.clearFocus();

                final String url = getString(R.string.privacy_policy_url);
                String title = getString(R.string.privacy_title);

                StartActivity.this.openWebView(url, title.toUpperCase());
            }
        };

        // Offsets are found in the text currently shown by mWelcomeText but applied to
        // spanBuilder, built from start_welcome_text, so they line up only while both hold the
        // same string. Example: if toTerms starts at index 40 and has 5 characters, the terms span
        // covers 40 up to 45.
        String text = mWelcomeText.getText().toString();

        spanBuilder.setSpan(termsClickable, text.indexOf(toTerms), text.indexOf(toTerms) + toTerms.length(), 0);
        spanBuilder.setSpan(privacyClickable, text.indexOf(toPrivacy), text.indexOf(toPrivacy) + toPrivacy.length(), 0);
        // LinkMovementMethod routes touches on the text to the ClickableSpans; without it the
        // links would not react.
        mWelcomeText.setMovementMethod(LinkMovementMethod.getInstance());
        mWelcomeText.setText(spanBuilder, TextView.BufferType.SPANNABLE);
        // Replaces the typeface set in onCreate, so the welcome text ends up in Lato-Regular
        // loaded from assets.
        mWelcomeText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Lato-Regular.ttf"));

    }

    private void openWebView(String url, String title) {
        // The dialog receives the support fragment manager together with the URL and title; this
        // activity keeps no reference to it.
        InfoWebViewDialogFragment.newInstance(getSupportFragmentManager(), url, title);
    }

}
