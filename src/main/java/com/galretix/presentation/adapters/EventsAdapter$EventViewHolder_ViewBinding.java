/*
 * Finds the title and selection marker of an event row under the given view and stores them in the
 * holder; unbind() clears them and refuses a second call.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

/**
 * Binds the two EventViewHolder views and clears them on unbind.
 */
public class EventsAdapter$EventViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind().
   */
  private EventsAdapter.EventViewHolder target;

  /**
   * Runs once for each new holder, on the row view that the adapter inflated.
   */
  @UiThread
  public EventsAdapter$EventViewHolder_ViewBinding(EventsAdapter.EventViewHolder target,
      View source) {
    this.target = target;

    // Fails if the row layout lacks this id or it is not a TextView.
    target.mEventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'mEventTitle'", TextView.class);
    target.mEventSelected = Utils.findRequiredViewAsType(source, R.id.event_selected, "field 'mEventSelected'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsAdapter.EventViewHolder target = this.target;
    // Throws if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventTitle = null;
    target.mEventSelected = null;
  }
}
