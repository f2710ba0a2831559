/*
 * Connects the call log fragment's refresh layout, list, empty-state view and sort button fields
 * to views in its layout, and clears them again. The constructor lets the base binding run first,
 * then looks up each of these four views by id. unbind clears this class's fields before the base
 * unbind runs.
 */
package com.galretix.presentation.fragments;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;

public class CallLogsFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private CallLogsFragment target;

  public CallLogsFragment_ViewBinding(CallLogsFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type,
    // so the layout must contain all four views.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_items, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_items_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataScreenView = Utils.findRequiredViewAsType(source, R.id.no_data_screen_view, "field 'mNoDataScreenView'", NoDataScreenView.class);
    target.mSortButton = Utils.findRequiredViewAsType(source, R.id.sort_button, "field 'mSortButton'", Button.class);
  }

  @Override
  public void unbind() {
    CallLogsFragment target = this.target;
    // The target reference is cleared first, so a second unbind throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataScreenView = null;
    target.mSortButton = null;

    super.unbind();
  }
}
