/*
 * Fills MentorActivity's annotated fields from a root view, makes both floating buttons call
 * makeACall and sendMessage, and loads the two heart drawables. unbind reverses the view side: it
 * nulls the view fields and detaches the click listeners. It uses the two kept button references,
 * and a second unbind throws.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galretix.R;

public class MentorActivity_ViewBinding implements Unbinder {
  private MentorActivity target;

  private View fabCallView;

  private View fabMessageView;

  public MentorActivity_ViewBinding(MentorActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public MentorActivity_ViewBinding(final MentorActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or of the wrong type; the quoted text names
    // the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mMentorImageView = Utils.findRequiredViewAsType(source, R.id.mentor_avatar_large, "field 'mMentorImageView'", ImageView.class);
    target.mMentorOnlineIndicator = Utils.findRequiredView(source, R.id.mentor_online_indicator, "field 'mMentorOnlineIndicator'");
    target.mRecyclerViewItemsMentor = Utils.findRequiredViewAsType(source, R.id.recycler_view_mentor, "field 'mRecyclerViewItemsMentor'", RecyclerView.class);
    // One lookup serves both the field and the click handler, so the view is kept for detaching
    // later.
    view = Utils.findRequiredView(source, R.id.fab_call, "field 'mFabCall' and method 'makeACall'");
    target.mFabCall = Utils.castView(view, R.id.fab_call, "field 'mFabCall'", FloatingActionButton.class);
    fabCallView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, which stops a double tap from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.makeACall();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_message, "field 'mFabMessage' and method 'sendMessage'");
    target.mFabMessage = Utils.castView(view, R.id.fab_message, "field 'mFabMessage'", FloatingActionButton.class);
    fabMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
    // Drawables come from the source view's context, so they follow its theme and resources.
    Context context = source.getContext();
    target.mNotFavDrawable = ContextCompat.getDrawable(context, R.drawable.ic_not_favourite);
    target.mFavDrawable = ContextCompat.getDrawable(context, R.drawable.ic_favourite);
  }

  @Override
  public void unbind() {
    MentorActivity target = this.target;
    // target doubles as the bound flag; clearing it first makes a repeated unbind fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mMentorImageView = null;
    target.mMentorOnlineIndicator = null;
    target.mRecyclerViewItemsMentor = null;
    target.mFabCall = null;
    target.mFabMessage = null;
    target.mAppBar = null;

    // Listeners are removed from the kept views, which themselves may outlive the binding; the
    // drawable fields are not cleared.
    fabCallView.setOnClickListener(null);
    fabCallView = null;
    fabMessageView.setOnClickListener(null);
    fabMessageView = null;
  }
}
