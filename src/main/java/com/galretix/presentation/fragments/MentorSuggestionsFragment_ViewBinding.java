/*
 * Binds the no-favorites drawable into MentorSuggestionsFragment after the base list fragment's
 * bindings are done.
 */
package com.galretix.presentation.fragments;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;

public class MentorSuggestionsFragment_ViewBinding extends BaseListFragment_ViewBinding {
  public MentorSuggestionsFragment_ViewBinding(MentorSuggestionsFragment target, View source) {
    super(target, source);

    target.mNoFavsDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_no_favorites_image);
  }
}
