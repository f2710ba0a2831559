/*
 * Screen for a single Twilio voice call. It shows the caller's name, ringing or in-call controls,
 * a timer, and speaker and mute toggles, while a CallPresenter runs the call from the launch
 * intent. The presenter drives the screen through IViewCall callbacks such as isIncomingCall,
 * callIsOngoing and callEnded, and this class answers with button actions, permission results and
 * event-bus messages. AudioManager state is shared: callIsOngoing saves the audio mode and takes
 * voice focus, callEnded gives both back, and onDestroy clears speaker and mute. A proximity
 * sensor switches the screen off and on during an ongoing call.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewCall;
import com.galretix.presentation.presenters.CallPresenter;
import com.galretix.utils.SoundPoolManager;
import com.galretix.utils.Utils;
import com.galretix.utils.WakeLockManager;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.twilio.voice.CallInvite;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class CallActivity extends AppCompatActivity implements IViewCall,
    SensorEventListener {

  public static final String TAG = "CallActivity";
  public static final String ACTION_INCOMING_CALL = "INCOMING_CALL";
  public static final String INCOMING_CALL_INVITE = "INCOMING_CALL_INVITE";
  public static final String IDENTIFIER = "user_name";
  public static final String TWILIO_TOKEN = "twilio_token";
  /**
   * Request code for the microphone permission screen; onActivityResult matches on it.
   */
  public static final int REQUEST_CODE_MICROPHONE = 1643;
  public static final int REQUEST_CODE_MICROPHONE_EMAIL_LOGIN = 1645;

  @BindView(R.id.user_name_caller)
  TextView mUserNameCaller;
  @BindView(R.id.chronometer)
  Chronometer chronometer;
  @BindView(R.id.speaker_checkbox)
  CheckBox mSpeakerCheckbox;
  @BindView(R.id.answer_call_fab)
  Button mAnswerFab;
  @BindView(R.id.hangup_action_fab)
  Button mHangupFab;
  @BindView(R.id.decline_call_fab)
  Button mDeclineFab;
  @BindView(R.id.mute_checkbox)
  CheckBox mMuteCheckbox;
  @BindView(R.id.bottom_buttons_call)
  View mBottomButtonsLayout;

  private SoundPoolManager mSoundPoolManager;
  private WakeLockManager mWakeLockManager;

  private SensorManager mSensorManager;

  private CallPresenter mPresenter;
  private DialogsDelegate mDialogsDelegate;
  private AudioManager audioManager;
  /**
   * Audio mode in effect before the call went live, which setAudioFocus(false) restores. It starts
   * as MODE_INVALID.
   */
  private int savedAudioMode = AudioManager.MODE_INVALID;

  /**
   * Set when the user answers. A CANCELED invite event closes the screen only while this is false.
   */
  private boolean mAnswered = false;
  /**
   * The proximity sensor's maximum range. A reading equal to it counts as nothing near the screen.
   */
  float maxRange;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_twilio_make_call);
    ButterKnife.bind(this);

    mPresenter = new CallPresenter(this);
    mDialogsDelegate = new DialogsDelegate(this);
    // setupAudio creates mSoundPoolManager, which isIncomingCall, hangup and the answer and
    // decline buttons use, before initCall hands the launch intent to the presenter.
    setupAudio();

    mPresenter.initCall(getIntent());
    mWakeLockManager = WakeLockManager.getInstance(new WeakReference<Context>(this));
    setupSensor();

    mUserNameCaller.setTypeface(ResourcesCompat.getFont(context(), (R.font.lato_heavy)));
    chronometer.setTypeface(ResourcesCompat.getFont(context(), (R.font.lato)));
    mAnswerFab.setTypeface(ResourcesCompat.getFont(context(), (R.font.lato)));
    mDeclineFab.setTypeface(ResourcesCompat.getFont(context(), (R.font.lato)));
    mHangupFab.setTypeface(ResourcesCompat.getFont(context(), (R.font.lato)));
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
      // This acts only while the presenter reports a call in progress. A reading at the sensor's
      // maximum means nothing is close, so the screen turns on; any nearer reading turns it off.
      if (mWakeLockManager != null && mPresenter.isOngoingCall()) {
        if (maxRange == event.values[0]) {
          mWakeLockManager.turnOnScreen();
        } else {
          mWakeLockManager.turnOffScreen();
        }
      }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (mPresenter != null) {
      mPresenter.wakeUp();
    }
    // Registered here and unregistered in onPause, so the activity gets bus events only while in
    // the foreground and is never registered twice.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onAttachedToWindow() {
    // These flags let the call screen appear over the lock screen, wake the display and keep it on
    // for the call.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  public void onBackPressed() {
    // Back does not leave directly. It asks for confirmation, and only Yes ends or declines the
    // call through endCall.
    mDialogsDelegate.showAlert(getString(R.string.close_call_title),
        getString(R.string.close_call_message),
        getString(android.R.string.yes),
        getString(android.R.string.no),
        "",
        true,
        false,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
              endCall();
            }
            mDialogsDelegate.cancelAlertDialog();
          }
        });
  }

  @Override
  public void onPause() {

    if (mPresenter != null) {
      mPresenter.sleep();
    }

    EventBus.getDefault().unregister(this);

    super.onPause();
  }

  @Override
  public void onDestroy() {
    Timber.e("destroy");
    // Destroying the screen ends or declines the call first, then releases the sound pool, wake
    // lock, sensor listener and presenter.
    endCall();
    if (audioManager != null) {
      // Mute and speakerphone are device-wide: the call's choice ends with it.
      audioManager.setSpeakerphoneOn(false);
      audioManager.setMicrophoneMute(false);
      audioManager = null;
    }
    mSoundPoolManager.release();
    mWakeLockManager.destroy();
    mSensorManager.unregisterListener(this);
    if (mPresenter != null) {
      mPresenter.destroy();
    }
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BaseEvent event) {
    // If another call comes in while this screen is up, the user is asked whether to close the
    // current call. Other events close the screen only when the invite was canceled before being
    // answered.
    if (event.getType() == BaseEvent.INCOMING_CALL) {
      mDialogsDelegate.showAlert(getString(R.string.close_call_title),
          getString(R.string.close_call_message),
          getString(android.R.string.yes),
          getString(android.R.string.no),
          "",
          true, false,
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (which == DialogInterface.BUTTON_POSITIVE) {
                endCall();
              }
              mDialogsDelegate.cancelAlertDialog();
            }
          });
    } else if (event.getState() == CallInvite.State.CANCELED && !mAnswered) {
      callEnded();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only the microphone request is handled. A grant calls configTwilio; any other result shows a
    // toast and drops the call.
    if(requestCode == REQUEST_CODE_MICROPHONE){
      if(resultCode == PermissionsActivity.PERMISSIONS_GRANTED){
        mPresenter.configTwilio();
      }else{
        Toast.makeText(this, getString(R.string.cant_call_user_permissions),
            Toast.LENGTH_SHORT).show();
        endCall();
      }
    }
  }

  @OnCheckedChanged(R.id.speaker_checkbox)
  void speakerAction() {
    if (audioManager.isSpeakerphoneOn()) {
      audioManager.setSpeakerphoneOn(false);
      mSpeakerCheckbox.setChecked(false);
    } else {
      audioManager.setSpeakerphoneOn(true);
      mSpeakerCheckbox.setChecked(true);
    }
  }

  @OnCheckedChanged(R.id.mute_checkbox)
  void muteAction() {
    // Like speakerAction, this toggles from the device's microphone state, and the presenter is
    // told the new mute state alongside the AudioManager change.
    if (audioManager.isMicrophoneMute()) {
      audioManager.setMicrophoneMute(false);
      mMuteCheckbox.setChecked(false);
      mPresenter.muteCall(false);
    } else {
      mPresenter.muteCall(true);
      audioManager.setMicrophoneMute(true);
      mMuteCheckbox.setChecked(true);
    }
  }

  @OnClick(R.id.hangup_action_fab)
  void hangup() {
    mSoundPoolManager.playDisconnect();
    mPresenter.endCall();
  }

  @Override
  public void doesNotHavePermission() {
    PermissionsActivity.startActivityForResult(this,REQUEST_CODE_MICROPHONE,
        getString(R.string.permissions_microphone),PermissionsActivity.MICROPHONE_PERMISSIONS);
  }

  @Override
  public void callEnded() {
    setAudioFocus(false);
    // finishAndRemoveTask exists from Lollipop on and also drops the task from recents; older
    // versions just finish.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      finishAndRemoveTask();
    } else {
      finish();
    }
  }

  @Override
  public void isIncomingCall() {
    mSoundPoolManager.playRinging();
    mAnswerFab.setVisibility(View.VISIBLE);
    mDeclineFab.setVisibility(View.VISIBLE);
    mHangupFab.setVisibility(View.GONE);
    mBottomButtonsLayout.setVisibility(View.GONE);
  }

  @OnClick(R.id.decline_call_fab)
  void declineCall() {
    mPresenter.declineCall();
    mSoundPoolManager.stopRinging();
    mAnswered = false;
  }

  @OnClick(R.id.answer_call_fab)
  void answerCall() {
    mPresenter.acceptCall();
    mSoundPoolManager.stopRinging();
    mAnswered = true;
  }

  @Override
  public void callIsOngoing() {
    Timber.e("ongoing call");
    // Audio focus and communication mode are taken before the timer starts. The timer's base is
    // the current elapsed time, so it counts from zero at connection.
    setAudioFocus(true);

    mHangupFab.setVisibility(View.VISIBLE);
    mAnswerFab.setVisibility(View.GONE);
    mDeclineFab.setVisibility(View.GONE);
    mBottomButtonsLayout.setVisibility(View.VISIBLE);
    chronometer.setVisibility(View.VISIBLE);
    chronometer.setBase(SystemClock.elapsedRealtime());
    chronometer.start();
  }

  @Override
  public void showCallerInfoOnScreen(String userName) {
    Timber.e(userName);
    mUserNameCaller.setText(userName);
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    if (active) {
      mDialogsDelegate.showProgressDialog();
    } else {
      mDialogsDelegate.hideProgressDialog();
    }
  }

  @Override
  public void showEmpty() {
    Toast.makeText(this, getString(R.string.generic_error), Toast.LENGTH_SHORT).show();
    endCall();
  }

  @Override
  public void showRequestError(ErrorType errorType, String title, String body) {
    if (!isFinishing()) {
      // The title and body passed in are not shown; fixed call-error strings are used instead.
      // Closing the dialog also closes the call screen.
      mDialogsDelegate.showError(getString(R.string.error), getString(R.string.call_error),
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.cancel();
              mDialogsDelegate.cancelAlertDialog();
              callEnded();
            }
          });
    }
  }

  @Override
  public Context context() {
    return new WeakReference<Context>(this).get();
  }

  @Override
  public void unauthorized() {
    Utils.forceLogout(this);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  private void setupSensor() {
    mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    Sensor proximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    // A device without a proximity sensor keeps its screen on during the call.
    if (proximitySensor == null) return;
    maxRange = proximitySensor.getMaximumRange();
    mSensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
  }

  private void setAudioFocus(boolean shouldFocus) {
    // Does nothing once onDestroy has cleared audioManager. Focus uses the voice-call stream with
    // transient gain, and the previous mode is saved so the release branch can put it back.
    if (audioManager != null) {
      if (shouldFocus) {
        savedAudioMode = audioManager.getMode();
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
      } else {
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(null);
      }
    }
  }

  private void setupAudio() {
    audioManager = (AudioManager) new WeakReference<Context>(this).get().getSystemService(Context.AUDIO_SERVICE);
    // Volume keys adjust the voice-call stream on this screen. Speaker and mute start off, so each
    // call begins from the same audio state.
    setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    audioManager.setSpeakerphoneOn(false);
    audioManager.setMicrophoneMute(false);

    mSoundPoolManager = SoundPoolManager.getInstance(new WeakReference<Context>(this));
  }

  private void endCall() {
    Timber.e("" + mPresenter.isOngoingCall());
    // A call the presenter reports as in progress is ended; otherwise the invite is declined.
    if (mPresenter.isOngoingCall()) {
      mPresenter.endCall();
    } else {
      mPresenter.declineCall();
    }
  }
}
