/*
 * Connects the tvTime TextView of a TimeIndicatorAdapter.IndicatorViewHolder to its row and
 * releases it on unbind().
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class TimeIndicatorAdapter$IndicatorViewHolder_ViewBinding implements Unbinder {
  private TimeIndicatorAdapter.IndicatorViewHolder target;

  @UiThread
  public TimeIndicatorAdapter$IndicatorViewHolder_ViewBinding(
      TimeIndicatorAdapter.IndicatorViewHolder target, View source) {
    this.target = target;

    // item_time_indicator must contain tvTime, because a required lookup throws when it is absent.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeIndicatorAdapter.IndicatorViewHolder target = this.target;
    // Nulling target on the first unbind() makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
  }
}
