/*
 * Assigns ThreadMembersActivity's toolbar title, toolbar and members list fields from the views
 * with matching ids, and sets them back to null in unbind. A missing view, or one of the wrong
 * type, throws with the field's name in the message. unbind may run only once per binding; a
 * second call throws.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class ThreadMembersActivity_ViewBinding implements Unbinder {
  private ThreadMembersActivity target;

  @UiThread
  public ThreadMembersActivity_ViewBinding(ThreadMembersActivity target) {
    // Searches the window's decor view, so setContentView must run before binding, as it does in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThreadMembersActivity_ViewBinding(ThreadMembersActivity target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMembersRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_items_list, "field 'mMembersRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThreadMembersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here is what makes a repeated unbind fail the check above.
    this.target = null;

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mMembersRecyclerView = null;
  }
}
