/*
 * Binds the favourites list fragment: the base binding handles the list views, and this class adds
 * only the no-favourites drawable, loaded through the bound view's context.
 */
package com.galretix.presentation.fragments;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;

public class FavoriteMentorsFragment_ViewBinding extends BaseListFragment_ViewBinding {
  public FavoriteMentorsFragment_ViewBinding(FavoriteMentorsFragment target, View source) {
    super(target, source);

    Context context = source.getContext();
    target.mNoFavsDrawable = ContextCompat.getDrawable(context, R.drawable.ic_no_favorites_image);
  }
}
