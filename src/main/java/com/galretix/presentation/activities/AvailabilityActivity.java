/*
 * Lets the user pick an availability length in hours and minutes, shows when it would end, and
 * hands that length in milliseconds to an AvailabilityPresenter when Start is pressed. Both
 * pickers feed one listener that recomputes the shared mNumAvailabilityMillis field, and startDuty
 * later reads that field. The presenter is created in onCreate and follows the activity lifecycle
 * through wakeUp, sleep and destroy. It reports back through the IViewAvailability callbacks, and
 * on success the availability alarms are set up again before the user returns to the main screen's
 * settings section.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.galretix.R;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewAvailability;
import com.galretix.presentation.presenters.AvailabilityPresenter;
import com.galretix.utils.AlarmAvailabilityUtils;
import com.galretix.utils.DatesUtils;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.concurrent.TimeUnit;

public class AvailabilityActivity extends AppCompatActivity implements IViewAvailability,
    NumberPicker.OnValueChangeListener {

  private static final String TAG = "AvailabilityActivity";

  @BindView(R.id.hours_picker)
  MaterialNumberPicker mHoursPicker;

  @BindView(R.id.minutes_picker)
  MaterialNumberPicker mMinutesPicker;

  @BindView(R.id.start_active_duty)
  Button mStartActiveDuty;

  @BindView(R.id.cancel_action)
  Button mCancelDuty;

  @BindView(R.id.ends_at_text_view)
  TextView mEndsAt;

  @BindView(R.id.loading_spinner)
  View mLoadingSpinner;

  private AvailabilityPresenter mPresenter;
  private DialogsDelegate mDialogsDelegate;
  /**
   * Chosen length in milliseconds. It stays 0 until either picker changes, so pressing Start
   * without touching a picker sends 0.
   */
  private long mNumAvailabilityMillis = 0L;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_availability);
    ButterKnife.bind(this);
    mPresenter = new AvailabilityPresenter(this);
    mDialogsDelegate = new DialogsDelegate(this);

    // Registering the activity on both pickers means a change to either one recomputes the total
    // from both current values.
    mHoursPicker.setOnValueChangedListener(this);
    mMinutesPicker.setOnValueChangedListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (mPresenter != null) {
      mPresenter.wakeUp();
    }
  }

  @Override
  public void onPause() {
    if (mPresenter != null) {
      mPresenter.sleep();
    }
    super.onPause();
  }

  @Override
  public void onDestroy() {
    if (mPresenter != null) {
      mPresenter.destroy();
    }
    super.onDestroy();
  }

  @OnClick(R.id.cancel_action)
  void cancelDuty() {
    Navigator.navigateToMainActivity(this, "settings");
  }

  @OnClick(R.id.start_active_duty)
  void startDuty() {
    mPresenter.setActiveDuty(mNumAvailabilityMillis);
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    if (active) {
      mLoadingSpinner.setVisibility(View.VISIBLE);
    } else {
      mLoadingSpinner.setVisibility(View.GONE);
    }
  }

  @Override
  public void showEmpty() {

  }

  /**
   * Title and body from the presenter are shown as given. The check keeps a dialog from being
   * opened for an activity that is already on its way out.
   */
  @Override
  public void showRequestError(ErrorType errorType, String title, String body) {
    if (!isFinishing()) {
      mDialogsDelegate.showError(title, body, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          dialog.cancel();
          mDialogsDelegate.cancelAlertDialog();
        }
      });
    }
  }

  @Override
  public void unauthorized() {
    Utils.forceLogout(this);
  }

  @Override
  public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
    // Total minutes are hours * 60 plus minutes, then converted to milliseconds: 2 h and 30 min
    // give 150 min, which is 9,000,000 ms.
    mNumAvailabilityMillis = TimeUnit.MINUTES
        .toMillis(mHoursPicker.getValue() * 60 + mMinutesPicker.getValue());
    // The end time is the current clock plus the chosen length, fixed at the moment a picker
    // changes; it is not refreshed as time passes.
    mEndsAt.setText(String
        .format(getString(R.string.ends_at),
            DatesUtils
                .getDate(System.currentTimeMillis() + mNumAvailabilityMillis, "dd/MM/yyy H:mm")));
  }

  @Override
  public void availabilityChanged() {
    Toast.makeText(this, getString(R.string.availability_changed), Toast.LENGTH_SHORT)
        .show();
    // Alarms are set up again once the presenter reports the change, before the screen leaves for
    // the main activity.
    AlarmAvailabilityUtils.initialize(this);
    Navigator.navigateToMainActivity(this, "settings");
  }

  @Override
  public void activeDutyEmpty() {
    Snackbar.make(mStartActiveDuty, getString(R.string.availability_empty), Snackbar.LENGTH_SHORT)
        .show();
  }

  @Override
  public Context context() {
    return this;
  }
}
