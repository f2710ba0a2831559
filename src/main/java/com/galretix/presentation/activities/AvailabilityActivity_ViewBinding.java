/*
 * Connects AvailabilityActivity's ButterKnife-annotated fields and click handlers to the views in
 * its layout, and undoes that in unbind. The constructor looks up each view by id, casts it into
 * the activity's field, and wires the two buttons to startDuty and cancelDuty. It keeps those two
 * button views so that unbind can detach their listeners after the activity's fields are cleared.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import biz.kasual.materialnumberpicker.MaterialNumberPicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class AvailabilityActivity_ViewBinding implements Unbinder {
  private AvailabilityActivity target;

  private View startActiveDutyView;

  private View cancelActionView;

  public AvailabilityActivity_ViewBinding(AvailabilityActivity target) {
    // With only the activity given, lookups run against its window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AvailabilityActivity_ViewBinding(final AvailabilityActivity target, View source) {
    this.target = target;

    View view;
    target.mHoursPicker = Utils.findRequiredViewAsType(source, R.id.hours_picker, "field 'mHoursPicker'", MaterialNumberPicker.class);
    target.mMinutesPicker = Utils.findRequiredViewAsType(source, R.id.minutes_picker, "field 'mMinutesPicker'", MaterialNumberPicker.class);
    view = Utils.findRequiredView(source, R.id.start_active_duty, "field 'mStartActiveDuty' and method 'startDuty'");
    target.mStartActiveDuty = Utils.castView(view, R.id.start_active_duty, "field 'mStartActiveDuty'", Button.class);
    startActiveDutyView = view;
    // The debouncing listener drops a repeat click that arrives before the main thread has run the
    // re-enable step it posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDuty();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_action, "field 'mCancelDuty' and method 'cancelDuty'");
    target.mCancelDuty = Utils.castView(view, R.id.cancel_action, "field 'mCancelDuty'", Button.class);
    cancelActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDuty();
      }
    });
    target.mEndsAt = Utils.findRequiredViewAsType(source, R.id.ends_at_text_view, "field 'mEndsAt'", TextView.class);
    target.mLoadingSpinner = Utils.findRequiredView(source, R.id.loading_spinner, "field 'mLoadingSpinner'");
  }

  @Override
  public void unbind() {
    AvailabilityActivity target = this.target;
    // A second unbind throws, because target is cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHoursPicker = null;
    target.mMinutesPicker = null;
    target.mStartActiveDuty = null;
    target.mCancelDuty = null;
    target.mEndsAt = null;
    target.mLoadingSpinner = null;

    startActiveDutyView.setOnClickListener(null);
    startActiveDutyView = null;
    cancelActionView.setOnClickListener(null);
    cancelActionView = null;
  }
}
