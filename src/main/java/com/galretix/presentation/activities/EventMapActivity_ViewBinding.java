/*
 * Binds the toolbar and its title text view into an EventMapActivity's fields and nulls them on
 * unbind. The one-argument constructor searches from the window's decor view. A missing id or
 * wrong view class throws during construction. A second unbind throws.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class EventMapActivity_ViewBinding implements Unbinder {
  private EventMapActivity target;

  public EventMapActivity_ViewBinding(EventMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EventMapActivity_ViewBinding(EventMapActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    EventMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above catch any later call.
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
  }
}
