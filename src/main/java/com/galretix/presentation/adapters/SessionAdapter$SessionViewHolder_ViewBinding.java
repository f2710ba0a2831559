/*
 * Fills the three view fields of a SessionAdapter.SessionViewHolder from its item view. All three
 * are optional: a field whose id is missing from the layout is set to null instead of failing.
 * This lets one holder type serve both session layouts. unbind clears the fields and throws if
 * called twice.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class SessionAdapter$SessionViewHolder_ViewBinding implements Unbinder {
  private SessionAdapter.SessionViewHolder target;

  @UiThread
  public SessionAdapter$SessionViewHolder_ViewBinding(SessionAdapter.SessionViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findOptionalViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    // findViewById returns null when the id is absent, so themeColorView is also null for a layout
    // without it.
    target.themeColorView = source.findViewById(R.id.themeColor);
  }

  @Override
  @CallSuper
  public void unbind() {
    SessionAdapter.SessionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.themeColorView = null;
  }
}
