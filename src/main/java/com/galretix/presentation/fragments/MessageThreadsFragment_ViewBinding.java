/*
 * Binds the no-favorites drawable into MessageThreadsFragment after the base list fragment's
 * bindings are done.
 */
package com.galretix.presentation.fragments;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;

public class MessageThreadsFragment_ViewBinding extends BaseListFragment_ViewBinding {
  public MessageThreadsFragment_ViewBinding(MessageThreadsFragment target, View source) {
    super(target, source);

    target.mNoFavsDrawable = ContextCompat.getDrawable(source.getContext(), R.drawable.ic_no_favorites_image);
  }
}
