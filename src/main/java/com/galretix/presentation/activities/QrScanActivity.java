/*
 * Camera screen that reads QR codes and checks each one in against a session on the server, then
 * shows the outcome before it scans again. onCreate reads the session id from the intent, binds
 * the views and sets up the reader, and onResume and onPause start and stop the camera. A new code
 * reaches onQRCodeRead, which stops the camera, plays a sound and calls sessionCheckin. The
 * response arrives on the main thread and leads to showQrSuccess, showQrError or
 * showQrGenericError. Each of those sets the result views and posts a camera restart 3000 ms
 * later, which runs only if the screen is still resumed.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.SessionCheckinResponse;
import com.galretix.data.remote.services.ScheduleService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.osmdroid.config.Configuration;

import timber.log.Timber;

public class QrScanActivity extends AppCompatActivity implements QRCodeReaderView.OnQRCodeReadListener {

    /**
     * Intent extra key for the session id sent with every check-in; when the extra is absent or
     * null, sessionUuid stays null and is sent that way.
     */
    public final static String SESSION_UUID = "session_uuid";

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.qrcode_reader_view)
    QRCodeReaderView mQrCodeReaderView;

    @BindView(R.id.qr_status_text)
    TextView statusText;

    @BindView(R.id.qr_progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.qr_result_image)
    ImageView resultImage;

    @BindView(R.id.qr_result_text)
    TextView resultText;

    @BindView(R.id.qr_user_image)
    ImageView userImage;

    @BindView(R.id.qr_username)
    TextView usernameText;

    /**
     * Last code sent for check-in; onQRCodeRead ignores any read equal to it, so a code held in
     * front of the camera is checked in once.
     */
    private String previousQrCode;
    /**
     * Session id read once in onCreate from the launching intent and passed with each check-in
     * request.
     */
    private String sessionUuid;
    /**
     * Created in onCreate before the camera can deliver a code, and used only by sessionCheckin.
     */
    private ScheduleService mService;
    /**
     * The last check-in request, disposed in onDestroy so its answer does not reach a closed
     * screen.
     */
    private Disposable mCheckinDisposable;

    private Typeface LatoBold;
    private Typeface LatoRegular;
    private Typeface LatoHeavy;

    private static final String TAG = "QrScanActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mService =  new HeippaRetrofitApi().getScheduleService();

        // Load the osmdroid configuration
        Context ctx = getApplicationContext();
        // The osmdroid Configuration singleton is loaded from the default shared preferences
        // through the application context rather than the activity.
        Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));

        setContentView(R.layout.activity_qr_scan);

        // Get extras
        if (getIntent().hasExtra(SESSION_UUID) && getIntent().getStringExtra(SESSION_UUID) != null) {
            sessionUuid = getIntent().getStringExtra(SESSION_UUID);
        }

        Timber.tag(TAG);
        // Binding must follow setContentView because it looks the views up in that layout; every
        // @BindView field is null until this line.
        ButterKnife.bind(this);

        // Fonts
        LatoBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");

        // Runs after the fonts are created because the toolbar title uses LatoHeavy.
        setToolbar();

        // Set fonts
        resultText.setTypeface(LatoBold);
        usernameText.setTypeface(LatoBold);
        statusText.setTypeface(LatoBold);

        // QrCodeReader
        mQrCodeReaderView.setOnQRCodeReadListener(this);
        mQrCodeReaderView.setQRDecodingEnabled(true);
        // While the camera runs, it refocuses every 2000 ms.
        mQrCodeReaderView.setAutofocusInterval(2000L);
        mQrCodeReaderView.setTorchEnabled(true);
        mQrCodeReaderView.setBackCamera();

        // Set default values
        statusText.setText(getString(R.string.qrscan_status_scanning));
        // Starting state: progress bar and scanning text shown, every result and user view hidden;
        // onQRCodeRead returns to this same state for each new code.
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        usernameText.setVisibility(View.GONE);
        userImage.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
        resultImage.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home and closes the screen the same way
        // as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start QR scanner
        mQrCodeReaderView.startCamera();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity; onPause then stops the camera and onDestroy disposes
        // any pending check-in.
        finish();
    }

    /**
     * The camera (and torch) is let go while the screen is away; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        mQrCodeReaderView.stopCamera();
    }

    @Override
    public void onDestroy() {
        // Null until the first code is sent; disposing cuts off a pending answer so its callbacks
        // do not update views after destroy.
        if (mCheckinDisposable != null) {
            mCheckinDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Blanks the toolbar's built-in title and shows an upper-cased title in the separate title
     * view instead, then installs the toolbar as the action bar with an up arrow.
     */
    private void setToolbar() {
        // Set the title above the logo on toolbar
        mToolbar.setTitle("");
        // Set title (with middle font)
        mToolbarTitle.setText(getString(R.string.session_scan_title).toUpperCase());
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * The reader calls this for each decoded frame, so the same code arrives many times while it
     * stays in view; only a code different from the last one goes on.
     */
    @Override
    public void onQRCodeRead(String text, PointF[] points) {

        // Skip if same QrCode
        if (text.equals(previousQrCode)) {
            return;
        }

        // Set default values
        progressBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        usernameText.setVisibility(View.GONE);
        userImage.setVisibility(View.GONE);
        resultText.setVisibility(View.GONE);
        resultImage.setVisibility(View.GONE);

        // The code is recorded before the request, so repeated reads of it are dropped even while
        // the request is in flight. The camera then stops and stays off until a result handler
        // restarts it.
        previousQrCode = text;

        // Stop camera
        mQrCodeReaderView.stopCamera();

        // Play notification sound
        try {
            // If the sound cannot be found or played, the exception is only printed and the
            // check-in still goes ahead.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Send to server
        sessionCheckin(text);
    }

    /**
     * Used when the request itself fails in onError, so no user details are shown; the text and
     * image match an unknown error code in showQrError.
     */
    public void showQrGenericError() {
        resultText.setText(getString(R.string.qrscan_result_invalid));
        resultImage.setImageResource(R.drawable.qr_fail);
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        usernameText.setVisibility(View.GONE);
        userImage.setVisibility(View.GONE);
        resultImage.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.VISIBLE);

        // Keep scanning after 3 seconds
        Handler handler = new Handler();
        // Scanning restarts after 3000 ms if the screen is still in front; else onResume restarts
        // it. previousQrCode is not cleared, so the same code is still ignored.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mQrCodeReaderView.startCamera();
                }
            }
        }, 3000);
    }

    /**
     * Shows a refused check-in. Error code 2 gives the no-reservation text with a fail image, 3
     * gives the already-used text with a warning image, and any other code the invalid text with a
     * fail image. The name and photo are shown only when the response carries them.
     */
    public void showQrError(int errorCode, String username, String imageUrl) {
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        // Set text and image
        if (errorCode == 2) {
            resultText.setText(getString(R.string.qrscan_result_no_reservation));
            resultImage.setImageResource(R.drawable.qr_fail);
        } else if (errorCode == 3) {
            resultText.setText(getString(R.string.qrscan_result_used));
            resultImage.setImageResource(R.drawable.qr_warning);
        } else {
            resultText.setText(getString(R.string.qrscan_result_invalid));
            resultImage.setImageResource(R.drawable.qr_fail);
        }
        resultImage.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.VISIBLE);

        // User name
        if (username != null) {
            usernameText.setText(username);
            usernameText.setVisibility(View.VISIBLE);
        } else {
            usernameText.setVisibility(View.GONE);
        }

        // User image
        if (imageUrl != null) {
            // The placeholder is set first so a previous user's photo is not seen while Glide
            // loads; Glide also falls back to it if the load fails.
            userImage.setImageResource(R.drawable.ic_user_placeholder);
            Glide.with(this)
                    .load(imageUrl)
                    .error(R.drawable.ic_user_placeholder)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL) // CACHE
                    .into(userImage);
            userImage.setVisibility(View.VISIBLE);
        } else {
            userImage.setVisibility(View.GONE);
        }

        // Keep scanning after 3 seconds, if the screen is still in front
        Handler handler = new Handler();
        // If the screen is no longer resumed, nothing is started here and onResume starts the
        // camera when the screen returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mQrCodeReaderView.startCamera();
                }
            }
        }, 3000);
    }

    /**
     * Shows a successful check-in with the returned name and photo, then schedules the same
     * delayed camera restart as the error screens.
     */
    public void showQrSuccess(String username, String imageUrl) {
        resultText.setText(getString(R.string.qrscan_result_success));
        resultImage.setImageResource(R.drawable.qr_success);
        // User name
        usernameText.setText(username);
        // User image
        userImage.setImageResource(R.drawable.ic_user_placeholder);
        Glide.with(this)
                .load(imageUrl)
                .error(R.drawable.ic_user_placeholder)
                .placeholder(R.drawable.ic_user_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL) // CACHE
                .into(userImage);

        // Hide status
        progressBar.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        // Show user info
        resultImage.setVisibility(View.VISIBLE);
        resultText.setVisibility(View.VISIBLE);
        usernameText.setVisibility(View.VISIBLE);
        userImage.setVisibility(View.VISIBLE);

        // Keep scanning after 3 seconds, if the screen is still in front
        Handler handler = new Handler();
        // Same resumed-state check as the error screens, so the camera is never started behind a
        // paused screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    mQrCodeReaderView.startCamera();
                }
            }
        }, 3000);
    }

    /**
     * Sends the code with the session id. The request runs on a new thread and its result is
     * handled on the main thread, where the views change. An emitted response leads to the success
     * or error screen, and a thrown error to the generic screen.
     */
    public void sessionCheckin(final String qrCode) {

        mService.sessionCheckin(sessionUuid, qrCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribeWith(new Observer<SessionCheckinResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose it; each new check-in overwrites the
                        // previous handle.
                        mCheckinDisposable = d;
                    }

                    @Override
                    public void onNext(SessionCheckinResponse response) {
                        // isSuccess picks the branch; a failed response still carries the error
                        // code, name and image URL shown by showQrError.
                        if (!response.isSuccess()) {
                            // check in unsuccessful
                            showQrError(response.getErrorCode(),
                                    response.getUsername(),
                                    response.getImageUrl());
                        } else {
                            // check in successful
                            showQrSuccess(response.getUsername(), response.getImageUrl());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Check-in error
                        showQrGenericError();
                    }

                    // Nothing to do on completion because onNext has already updated the screen.
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
