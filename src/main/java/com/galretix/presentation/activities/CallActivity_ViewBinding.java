/*
 * Connects CallActivity's annotated view fields and handlers to the views in its call layout, and
 * detaches them in unbind. The constructor fills each field by id and type. It wires the speaker
 * and mute checkboxes through checked-change listeners and the answer, decline and hang-up buttons
 * through debounced click listeners, keeping those five views in fields. unbind clears the target
 * first, nulls every activity field, then removes each stored listener, so it can run only once
 * per binding.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class CallActivity_ViewBinding implements Unbinder {
  private CallActivity target;

  private View speakerCheckboxView;

  private View muteCheckboxView;

  private View answerCallFabView;

  private View declineCallFabView;

  private View hangupActionFabView;

  public CallActivity_ViewBinding(CallActivity target) {
    // Lookups run against the window's decor view, so the activity's content view must be set
    // first.
    this(target, target.getWindow().getDecorView());
  }

  public CallActivity_ViewBinding(final CallActivity target, View source) {
    this.target = target;

    View view;
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    target.mUserNameCaller = Utils.findRequiredViewAsType(source, R.id.user_name_caller, "field 'mUserNameCaller'", TextView.class);
    view = Utils.findRequiredView(source, R.id.speaker_checkbox, "field 'mSpeakerCheckbox' and method 'speakerAction'");
    target.mSpeakerCheckbox = Utils.castView(view, R.id.speaker_checkbox, "field 'mSpeakerCheckbox'", CheckBox.class);
    speakerCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.speakerAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.mute_checkbox, "field 'mMuteCheckbox' and method 'muteAction'");
    target.mMuteCheckbox = Utils.castView(view, R.id.mute_checkbox, "field 'mMuteCheckbox'", CheckBox.class);
    muteCheckboxView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.muteAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_call_fab, "field 'mAnswerFab' and method 'answerCall'");
    target.mAnswerFab = Utils.castView(view, R.id.answer_call_fab, "field 'mAnswerFab'", Button.class);
    answerCallFabView = view;
    // Debounced: a repeat click delivered before the main thread has run the re-enable step it
    // posts does not reach answerCall.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.answerCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.decline_call_fab, "field 'mDeclineFab' and method 'declineCall'");
    target.mDeclineFab = Utils.castView(view, R.id.decline_call_fab, "field 'mDeclineFab'", Button.class);
    declineCallFabView = view;
    // The decline and hang-up buttons use the same debounced listener, so a repeat click in that
    // window is dropped there too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.declineCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.hangup_action_fab, "field 'mHangupFab' and method 'hangup'");
    target.mHangupFab = Utils.castView(view, R.id.hangup_action_fab, "field 'mHangupFab'", Button.class);
    hangupActionFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hangup();
      }
    });
    // The bottom toggle row is bound as a plain View because CallActivity only changes its
    // visibility.
    target.mBottomButtonsLayout = Utils.findRequiredView(source, R.id.bottom_buttons_call, "field 'mBottomButtonsLayout'");
  }

  @Override
  public void unbind() {
    CallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chronometer = null;
    target.mUserNameCaller = null;
    target.mSpeakerCheckbox = null;
    target.mMuteCheckbox = null;
    target.mAnswerFab = null;
    target.mDeclineFab = null;
    target.mHangupFab = null;
    target.mBottomButtonsLayout = null;

    ((CompoundButton) speakerCheckboxView).setOnCheckedChangeListener(null);
    speakerCheckboxView = null;
    ((CompoundButton) muteCheckboxView).setOnCheckedChangeListener(null);
    muteCheckboxView = null;
    answerCallFabView.setOnClickListener(null);
    answerCallFabView = null;
    declineCallFabView.setOnClickListener(null);
    declineCallFabView = null;
    hangupActionFabView.setOnClickListener(null);
    hangupActionFabView = null;
  }
}
