/*
 * Finds the title TextView of a mentor item row and stores it in the TitleViewHolder's mItemTitle
 * field, which unbind clears again. Because unbind nulls the stored target first, a second call
 * throws instead of clearing twice.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class MentorItemAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private MentorItemAdapter.TitleViewHolder target;

  public MentorItemAdapter$TitleViewHolder_ViewBinding(MentorItemAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.mentor_item_title, "field 'mItemTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MentorItemAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTitle = null;
  }
}
