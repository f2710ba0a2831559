/*
 * Binds MentorsFragment's sort button and routes its clicks to showSort, on top of the base list
 * fragment's bindings. unbind undoes both before handing over to the base class.
 */
package com.galretix.presentation.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;
import com.galretix.presentation.base.BaseListFragment_ViewBinding;

public class MentorsFragment_ViewBinding extends BaseListFragment_ViewBinding {
  private MentorsFragment target;

  private View boundSortButtonView;

  public MentorsFragment_ViewBinding(MentorsFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView throws if the layout has no sort_button, so this fragment needs a layout
    // containing one.
    View sortButtonView = Utils.findRequiredView(source, R.id.sort_button, "field 'mSortButton' and method 'showSort'");
    target.mSortButton = Utils.castView(sortButtonView, R.id.sort_button, "field 'mSortButton'", Button.class);
    // Kept so unbind can remove the click listener from the same view.
    boundSortButtonView = sortButtonView;
    // DebouncingOnClickListener drops further clicks that arrive right after one is handled, so a
    // double tap opens the sort dialog only once.
    sortButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSort();
      }
    });
  }

  @Override
  public void unbind() {
    MentorsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortButton = null;

    boundSortButtonView.setOnClickListener(null);
    boundSortButtonView = null;

    super.unbind();
  }
}
