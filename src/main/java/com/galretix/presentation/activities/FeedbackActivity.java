/*
 * Takes a feedback message with name and email fields, asks for confirmation, and passes the three
 * strings to FeedbackPresenter. It then reports the outcome in dialogs. The activity is the
 * presenter's view: it receives loading, error, success and unauthorized callbacks, and forwards
 * its own resume, pause and destroy to the presenter. All dialogs go through the single
 * DialogsDelegate created in onCreate.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputEditText;
import com.galretix.R;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewFeedback;
import com.galretix.presentation.presenters.FeedbackPresenter;
import com.galretix.utils.GalretixApplication;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.lang.ref.WeakReference;

import timber.log.Timber;

public class FeedbackActivity extends AppCompatActivity implements IViewFeedback {

  private final static String TAG = "FeedbackActivity";

  private FeedbackPresenter presenter;

  private Typeface LatoRegular;
  private Typeface LatoHeavy;

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.toolbar_title)
  TextView mToolbarTitle;
  @BindView(R.id.feedback_name)
  TextInputEditText mName;
  @BindView(R.id.feedback_email)
  TextInputEditText mEmail;
  @BindView(R.id.feedback_body)
  EditText mBody;
  @BindView(R.id.feedback_title)
  TextView mInfoTitle;
  @BindView(R.id.feedback_body_title)
  TextView mBodyTitle;

  private DialogsDelegate mDialogsDelegate;

  @Override protected void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feedback);

    Timber.tag(TAG);

    ButterKnife.bind(this);

    // setToolbar runs while LatoHeavy is still null, so the title gets its heavy face from the
    // call below once the fonts are loaded.
    setToolbar();
    mDialogsDelegate = new DialogsDelegate(this);
    // The presenter is created after the delegate, because its callbacks can show dialogs.
    presenter = new FeedbackPresenter(this);

    LatoRegular = ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato);
    LatoHeavy = ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_heavy);
    mToolbarTitle.setTypeface(LatoHeavy);
    mInfoTitle.setTypeface(LatoRegular);
    mBodyTitle.setTypeface(LatoRegular);
    mName.setTypeface(LatoRegular);
    mEmail.setTypeface(LatoRegular);
    mBody.setTypeface(LatoRegular);
  }

  @Override public boolean onCreateOptionsMenu (Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.menu_feedback, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected (MenuItem item) {
    // After either action the call still falls through to the superclass handler.
    if (item.getItemId() == R.id.send_feedback) {
      sendFeedback();
    } else if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void onResume () {
    super.onResume();

    if (presenter != null)
      presenter.wakeUp();
  }

  @Override public void onBackPressed () {
    finish();
  }

  @Override public void onPause () {
    // The presenter is put to sleep before the superclass pause, and destroyed before the
    // superclass destroy.
    if (presenter != null)
      presenter.sleep();

    super.onPause();
  }

  @Override public void onDestroy () {
    if (presenter != null)
      presenter.destroy();

    super.onDestroy();
  }

  @Override public void showEmpty () {
    // Do nothing yet.
  }


  private void sendFeedback () {
    // Only the body is checked, and only for zero length, so a body of spaces passes while name
    // and email are never validated here.
    if (mBody.getText().toString().isEmpty()) {
      feedbackError();
    } else {
      // The keyboard is hidden first so it does not cover the confirmation dialog.
      Utils.hideKeyboard(this, mBody);
      mDialogsDelegate.showAlert(null, getString(R.string.feedback_send_confirm), getString(android.R.string.ok),
        getString(android.R.string.cancel), null, true, false, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Only OK sends, reading the fields at that moment; any button then closes the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE)
              presenter.sendFeedback(mBody.getText().toString(), mName.getText().toString(), mEmail.getText().toString());

            mDialogsDelegate.cancelAlertDialog();
          }
        });
    }
  }


  private void setToolbar () {
    mToolbar.setTitle("");
    mToolbar.setVisibility(View.VISIBLE);
    mToolbarTitle.setText(getString(R.string.feedback_feedback_title).toUpperCase());
    mToolbarTitle.setTypeface(LatoHeavy);
    setSupportActionBar(mToolbar);

    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override public void unauthorized () {
    Utils.forceLogout(this);
  }

  @Override public Context context () {
    // get() on a new reference to this returns this, so callers receive the activity itself.
    return new WeakReference<Context>(this).get();
  }

  @Override public void showRequestError (ErrorType type, String title, String message) {
    // The passed type, title and message are not shown; the dialog always uses the fixed error and
    // login-error strings.
    mDialogsDelegate.showError(context().getString(R.string.error), context().getString(R.string.error_login), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        mDialogsDelegate.cancelAlertDialog();
      }
    });
  }

  @Override public void setLoadingIndicator (boolean isLoading) {
    if (isLoading)
      mDialogsDelegate.showProgressDialog();
    else
      mDialogsDelegate.hideProgressDialog();
  }

  @Override public void feedbackError () {
    mDialogsDelegate.showError(null, getString(R.string.feedback_body_error), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        mDialogsDelegate.cancelAlertDialog();
      }
    });
  }

  @Override public void onSendFeedbackSuccess () {
    // Posts to the UI thread so the dialog is built there, whichever thread calls this.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        mDialogsDelegate.showError(getString(R.string.message_thank_you),
          getString(R.string.feedback_send_success), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.cancel();
              mDialogsDelegate.cancelAlertDialog();
              // Dismissing the thank-you dialog also finishes the activity.
              onBackPressed();
            }
          });
      }
    });
  }

  @Override public void onSendFeedbackError () {
    // This dialog only closes, leaving the typed text in place so the user can send again.
    runOnUiThread(() -> mDialogsDelegate.showError(getString(R.string.error), getString(R.string.feedback_send_error), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        mDialogsDelegate.cancelAlertDialog();
      }
    }));
  }
}
