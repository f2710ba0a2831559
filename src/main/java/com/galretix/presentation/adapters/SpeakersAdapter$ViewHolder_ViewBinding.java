/*
 * Wires the views of one speaker row into the fields of a SpeakersAdapter.ViewHolder and clears
 * them again. The constructor looks up each view by id in the row, and unbind() nulls every field
 * it filled.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class SpeakersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SpeakersAdapter.ViewHolder target;

  @UiThread
  public SpeakersAdapter$ViewHolder_ViewBinding(SpeakersAdapter.ViewHolder target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing from the row layout. The quoted field text is
    // what the error message names.
    target.circle = Utils.findRequiredView(source, R.id.mentor_avatar_circle, "field 'circle'");
    target.avatar = Utils.findRequiredViewAsType(source, R.id.mentor_avatar_small, "field 'avatar'", ImageView.class);
    target.mentorName = Utils.findRequiredViewAsType(source, R.id.mentor_name, "field 'mentorName'", TextView.class);
    target.mentorBio = Utils.findRequiredViewAsType(source, R.id.mentor_bio, "field 'mentorBio'", TextView.class);
    target.mentorOnlineIndicator = Utils.findRequiredView(source, R.id.mentor_online_indicator, "field 'mentorOnlineIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeakersAdapter.ViewHolder target = this.target;
    // Clearing target first makes a second unbind() fail here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle = null;
    target.avatar = null;
    target.mentorName = null;
    target.mentorBio = null;
    target.mentorOnlineIndicator = null;
  }
}
