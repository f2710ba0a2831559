/*
 * Finds the five views of a mentor list row (avatar circle, avatar image, name, bio and online
 * indicator) and stores them in MentorsAdapter.ViewHolder, whose constructor triggers this through
 * ButterKnife.bind. unbind nulls those fields so the holder drops its view references. It throws
 * if called again, since the target is already gone.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class MentorsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MentorsAdapter.ViewHolder target;

  public MentorsAdapter$ViewHolder_ViewBinding(MentorsAdapter.ViewHolder target, View source) {
    this.target = target;

    // The circle and the online indicator are stored as plain Views, so their lookups make no type
    // check.
    target.circle = Utils.findRequiredView(source, R.id.mentor_avatar_circle, "field 'circle'");
    target.avatar = Utils.findRequiredViewAsType(source, R.id.mentor_avatar_small, "field 'avatar'", ImageView.class);
    target.mentorName = Utils.findRequiredViewAsType(source, R.id.mentor_name, "field 'mentorName'", TextView.class);
    target.mentorBio = Utils.findRequiredViewAsType(source, R.id.mentor_bio, "field 'mentorBio'", TextView.class);
    target.mentorOnlineIndicator = Utils.findRequiredView(source, R.id.mentor_online_indicator, "field 'mentorOnlineIndicator'");
  }

  @Override
  public void unbind() {
    MentorsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle = null;
    target.avatar = null;
    target.mentorName = null;
    target.mentorBio = null;
    target.mentorOnlineIndicator = null;
  }
}
