/*
 * Looks up the activity's toolbar, title, chip input and results list by id inside a root view and
 * assigns them to its fields; the one-argument constructor uses the window's decor view as that
 * root. unbind clears those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;
import com.pchmn.materialchips.ChipsInput;

public class ThreadRecipientsActivity_ViewBinding implements Unbinder {
  private ThreadRecipientsActivity target;

  public ThreadRecipientsActivity_ViewBinding(ThreadRecipientsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThreadRecipientsActivity_ViewBinding(ThreadRecipientsActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of the wrong type fails here, when the views
    // are bound.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.chipsInput = Utils.findRequiredViewAsType(source, R.id.chips_input, "field 'chipsInput'", ChipsInput.class);
    target.mRecyclerViewSearchItems = Utils.findRequiredViewAsType(source, R.id.recycler_view_items_list, "field 'mRecyclerViewSearchItems'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ThreadRecipientsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.chipsInput = null;
    target.mRecyclerViewSearchItems = null;
  }
}
