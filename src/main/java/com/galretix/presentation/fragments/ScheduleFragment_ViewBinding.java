/*
 * Binds ScheduleFragment's annotated fields to a given view hierarchy. The constructor looks up
 * each required view by id in the source view and casts it to the field's type; ButterKnife's
 * helper raises an error naming the field if a view is missing. It also copies the two string
 * arrays from the resources of the source view's context. unbind clears the target and the view
 * fields, but leaves the arrays in place.
 */
package com.galretix.presentation.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galretix.R;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;

public class ScheduleFragment_ViewBinding implements Unbinder {
  private ScheduleFragment target;

  public ScheduleFragment_ViewBinding(ScheduleFragment target, View source) {
    this.target = target;

    target.headerContainer = Utils.findRequiredViewAsType(source, R.id.headerContainer, "field 'headerContainer'", LinearLayout.class);
    target.trackContainer = Utils.findRequiredViewAsType(source, R.id.trackContainer, "field 'trackContainer'", LinearLayout.class);
    target.scheduleContainer = Utils.findRequiredViewAsType(source, R.id.scheduleContainer, "field 'scheduleContainer'", LinearLayout.class);
    target.tabDaysOfWeek = Utils.findRequiredViewAsType(source, R.id.tabDaysOfWeek, "field 'tabDaysOfWeek'", TabLayout.class);
    target.eventListView = Utils.findRequiredViewAsType(source, R.id.event_list, "field 'eventListView'", RecyclerView.class);
    target.mNoDataScreenView = Utils.findRequiredViewAsType(source, R.id.no_data_screen_view, "field 'mNoDataScreenView'", NoDataScreenView.class);
    target.scheduleContentView = Utils.findRequiredViewAsType(source, R.id.schedule_content_view, "field 'scheduleContentView'", LinearLayout.class);

    // The arrays come from the source view's context, so they follow that context's configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mMonthNameStrings = res.getStringArray(R.array.month_name_short);
    target.mDayNameStrings = res.getStringArray(R.array.day_name);
  }

  @Override
  public void unbind() {
    ScheduleFragment target = this.target;
    // A second unbind call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerContainer = null;
    target.trackContainer = null;
    target.scheduleContainer = null;
    target.tabDaysOfWeek = null;
    target.eventListView = null;
    target.mNoDataScreenView = null;
    target.scheduleContentView = null;
  }
}
