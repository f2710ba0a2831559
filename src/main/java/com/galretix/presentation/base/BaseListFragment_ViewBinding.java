/*
 * Connects a BaseListFragment to its inflated layout. The constructor stores the three list views
 * in the fragment's fields and loads the no-favorites drawable through the source view's context;
 * unbind clears the view fields once.
 */
package com.galretix.presentation.base;

import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_items, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_items_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataScreenView = Utils.findRequiredViewAsType(source, R.id.no_data_screen_view, "field 'mNoDataScreenView'", NoDataScreenView.class);
    // The drawable is resolved from resources rather than from the view tree, so the layout needs
    // no id for it.
    target.mNoFavoritesDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_no_favorites_image);
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataScreenView = null;
  }
}
