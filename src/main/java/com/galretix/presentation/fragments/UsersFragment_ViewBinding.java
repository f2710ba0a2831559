/*
 * Extends the base list binding with the sort button. The constructor lets the base bind its views
 * first, then binds mSortButton and a debounced click to showSort. unbind clears this level before
 * delegating to the base.
 */
package com.galretix.presentation.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;

public class UsersFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private UsersFragment target;

  private View sortButtonView;

  public UsersFragment_ViewBinding(final UsersFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.sort_button, "field 'mSortButton' and method 'showSort'");
    target.mSortButton = Utils.castView(view, R.id.sort_button, "field 'mSortButton'", Button.class);
    sortButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSort();
      }
    });
  }

  @Override
  public void unbind() {
    UsersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortButton = null;

    sortButtonView.setOnClickListener(null);
    sortButtonView = null;

    // The base unbind runs last, after this class has cleared its own field and listener.
    super.unbind();
  }
}
