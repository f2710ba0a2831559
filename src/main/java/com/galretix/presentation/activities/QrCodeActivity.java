/*
 * Shows a QR code with a title and info text, all taken from optional string extras in the
 * launching intent. onCreate copies the extras into fields, binds views through ButterKnife, loads
 * three fonts from assets, sets up the toolbar, then encodes the QR content as a bitmap and
 * displays it. The close button, the toolbar's up arrow and the back key all end in finish().
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;

import net.glxn.qrgen.android.QRCode;

import org.osmdroid.config.Configuration;

import timber.log.Timber;

/**
 * Activity that displays infos about the QRCode
 */
public class QrCodeActivity extends AppCompatActivity {

  /**
   * Tag handed to Timber in onCreate.
   */
  private static final String TAG = "QrCodeActivity";
  /**
   * Defines the string intent tag to pass the toolbar title
   */
  public static final String TOOLBAR_STRING = "toolbar_string";
  /**
   * Defines the string intent tag to pass the content encoded in the QR code
   */
  public static final String QR_CODE_STRING = "qr_code_string";
  /**
   * Defines the string intent tag to pass the title
   */
  public static final String TITLE_STRING = "title_string";
  /**
   * Defines the string intent tag to pass the info text
   */
  public static final String INFO_STRING = "info_string";
  /**
   * These fields are filled by ButterKnife.bind in onCreate and stay null until then.
   */
  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;

  @BindView(R.id.image_qr_code)
  ImageView qrCodeImage;

  @BindView(R.id.title_text)
  TextView titleTextView;

  @BindView(R.id.info_text)
  TextView infoTextView;

  /**
   * Loaded from assets in onCreate and applied to the title, info and toolbar text.
   */
  private Typeface LatoBold;
  private Typeface LatoRegular;
  private Typeface LatoHeavy;
  /**
   * Each stays null when its intent extra is missing or null.
   */
  private String title;
  private String info;
  private String qrCodeString;
  private String toolbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Context ctx = getApplicationContext();
    // Loads osmdroid's shared configuration from the app's default preferences before the layout
    // is inflated.
    Configuration.getInstance()
        .load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));
    setContentView(R.layout.activity_qr_code);

    // An extra is copied only when it is present and non-null; otherwise the field keeps its
    // default null.
    if (getIntent().hasExtra(TOOLBAR_STRING) && getIntent().getStringExtra(TOOLBAR_STRING) != null) {
      toolbar = getIntent().getStringExtra(TOOLBAR_STRING);
    }
    if (getIntent().hasExtra(QR_CODE_STRING)
        && getIntent().getStringExtra(QR_CODE_STRING)
        != null) {
      qrCodeString = getIntent().getStringExtra(QR_CODE_STRING);
    }
    if (getIntent().hasExtra(TITLE_STRING) && getIntent().getStringExtra(TITLE_STRING) != null) {
      title = getIntent().getStringExtra(TITLE_STRING);
    }
    if (getIntent().hasExtra(INFO_STRING) && getIntent().getStringExtra(INFO_STRING) != null) {
      info = getIntent().getStringExtra(INFO_STRING);
    }
    Timber.tag(TAG);

    // Must follow setContentView so the views exist, and must come before setToolbar and the
    // setText calls below, which use the bound fields.
    ButterKnife.bind(this);

    LatoBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
    LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
    LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");

    setToolbar();

    titleTextView.setTypeface(LatoBold);
    infoTextView.setTypeface(LatoRegular);

    // QRGen encodes the string into a bitmap at the library's default size.
    Bitmap bitmap = QRCode.from(qrCodeString).bitmap();
    qrCodeImage.setImageBitmap(bitmap);
    titleTextView.setText(title);
    infoTextView.setText(info);
  }

  /**
   * Bound by ButterKnife to the close button; it goes through onBackPressed, which simply
   * finishes.
   */
  @OnClick(R.id.show_qr_close) void closeQr(View v) {
    onBackPressed();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater();
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {

    int id = item.getItemId();

    // The toolbar's up arrow reports android.R.id.home; super is still called for every item.
    if (id == android.R.id.home) {
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * Overridden to only finish this activity, with no call to super.
   */
  @Override public void onBackPressed() {
    finish();
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Clears the toolbar's own title so only the custom title TextView shows text, and must set the
   * support action bar before enabling the up arrow through it.
   */
  private void setToolbar() {
    mToolbar.setTitle("");
    mToolbarTitle.setText(toolbar);
    mToolbarTitle.setTypeface(LatoHeavy);
    setSupportActionBar(mToolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }
}
