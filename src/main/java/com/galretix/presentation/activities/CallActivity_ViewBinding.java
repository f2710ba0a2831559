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

  private View view2131362292;

  private View view2131362139;

  private View view2131361873;

  private View view2131361948;

  private View view2131362033;

  public CallActivity_ViewBinding(CallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CallActivity_ViewBinding(final CallActivity target, View source) {
    this.target = target;

    View view;
    target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", Chronometer.class);
    target.mUserNameCaller = Utils.findRequiredViewAsType(source, R.id.user_name_caller, "field 'mUserNameCaller'", TextView.class);
    view = Utils.findRequiredView(source, R.id.speaker_checkbox, "field 'mSpeakerCheckbox' and method 'speakerAction'");
    target.mSpeakerCheckbox = Utils.castView(view, R.id.speaker_checkbox, "field 'mSpeakerCheckbox'", CheckBox.class);
    view2131362292 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.speakerAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.mute_checkbox, "field 'mMuteCheckbox' and method 'muteAction'");
    target.mMuteCheckbox = Utils.castView(view, R.id.mute_checkbox, "field 'mMuteCheckbox'", CheckBox.class);
    view2131362139 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.muteAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.answer_call_fab, "field 'mAnswerFab' and method 'answerCall'");
    target.mAnswerFab = Utils.castView(view, R.id.answer_call_fab, "field 'mAnswerFab'", Button.class);
    view2131361873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.answerCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.decline_call_fab, "field 'mDeclineFab' and method 'declineCall'");
    target.mDeclineFab = Utils.castView(view, R.id.decline_call_fab, "field 'mDeclineFab'", Button.class);
    view2131361948 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.declineCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.hangup_action_fab, "field 'mHangupFab' and method 'hangup'");
    target.mHangupFab = Utils.castView(view, R.id.hangup_action_fab, "field 'mHangupFab'", Button.class);
    view2131362033 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hangup();
      }
    });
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

    ((CompoundButton) view2131362292).setOnCheckedChangeListener(null);
    view2131362292 = null;
    ((CompoundButton) view2131362139).setOnCheckedChangeListener(null);
    view2131362139 = null;
    view2131361873.setOnClickListener(null);
    view2131361873 = null;
    view2131361948.setOnClickListener(null);
    view2131361948 = null;
    view2131362033.setOnClickListener(null);
    view2131362033 = null;
  }
}
