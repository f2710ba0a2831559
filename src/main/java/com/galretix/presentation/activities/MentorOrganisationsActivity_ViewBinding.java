/*
 * Binds MentorOrganisationsActivity to its layout: the constructor finds each required view by id,
 * casts it to the field's type and assigns it to the activity, then loads the empty-list drawable.
 * unbind drops the view references and detaches the target, and a second call throws.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;

public class MentorOrganisationsActivity_ViewBinding implements Unbinder {
  private MentorOrganisationsActivity target;

  @UiThread
  public MentorOrganisationsActivity_ViewBinding(MentorOrganisationsActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MentorOrganisationsActivity_ViewBinding(MentorOrganisationsActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout_items, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_items_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoDataScreenView = Utils.findRequiredViewAsType(source, R.id.no_data_screen_view, "field 'mNoDataScreenView'", NoDataScreenView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

    Context context = source.getContext();
    // The drawable is taken from the context of the root view.
    target.mNoFavoritesDrawable = ContextCompat.getDrawable(context, R.drawable.ic_no_favorites_image);
  }

  @Override
  @CallSuper
  public void unbind() {
    MentorOrganisationsActivity target = this.target;
    // The target is cleared first, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are nulled; the drawable field keeps its value.
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mNoDataScreenView = null;
    target.mToolbar = null;
  }
}
