/*
 * Resolves the adapter's endorsement colours, arrow drawables and view-more/view-less labels from
 * a Context and writes them into its fields. ButterKnife.bind(adapter, view) in MentorItemAdapter
 * reaches the View constructor, which simply takes the view's context. unbind has nothing to
 * clear, since no views or listeners are held here.
 */
package com.galretix.presentation.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.galretix.R;

public class MentorItemAdapter_ViewBinding implements Unbinder {
  /**
   * @deprecated Use {@link #MentorItemAdapter_ViewBinding(MentorItemAdapter, Context)} for direct
   * creation.
   */
  @Deprecated
  @UiThread
  public MentorItemAdapter_ViewBinding(MentorItemAdapter target, View source) {
    this(target, source.getContext());
  }

  @UiThread
  public MentorItemAdapter_ViewBinding(MentorItemAdapter target, Context context) {
    Resources res = context.getResources();
    // ContextCompat picks the call that suits the running API level for colours and drawables.
    target.unLikedEndorsement = ContextCompat.getColor(context, R.color.un_liked_endorsement);
    target.likedEndorsement = ContextCompat.getColor(context, R.color.liked_endorsement);
    target.mDrawableDown = ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_down_primary_24dp);
    target.mDrawableUp = ContextCompat.getDrawable(context, R.drawable.ic_keyboard_arrow_up_primary_24dp);
    target.mViewMore = res.getString(R.string.view_more);
    target.mViewLess = res.getString(R.string.view_less);
  }

  @Override
  public void unbind() {
  }
}
