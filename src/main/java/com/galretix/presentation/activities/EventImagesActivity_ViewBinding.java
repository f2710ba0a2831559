/*
 * Wires four views of the EventImagesActivity layout into that activity's fields and clears them
 * again, in the ButterKnife Unbinder pattern. The one-argument constructor searches the window's
 * decor view. The two-argument constructor fills the toolbar, title, tab layout and image fields.
 * Each lookup throws if its id is missing or the view has another class.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.galretix.R;

public class EventImagesActivity_ViewBinding implements Unbinder {
  private EventImagesActivity target;

  public EventImagesActivity_ViewBinding(EventImagesActivity target) {
    // The decor view is the root of the whole window, so views anywhere in the content, toolbar
    // included, can be found.
    this(target, target.getWindow().getDecorView());
  }

  public EventImagesActivity_ViewBinding(EventImagesActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.eventImage = Utils.findRequiredViewAsType(source, R.id.image_event, "field 'eventImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    EventImagesActivity target = this.target;
    // The binding can be cleared only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarTitle = null;
    target.tabLayout = null;
    target.eventImage = null;
  }
}
