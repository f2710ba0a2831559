/*
 * Connects a users-list row holder to its row layout: the constructor looks up each view by id and
 * stores it in the holder's fields, and unbind clears them again.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class UsersAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UsersAdapter.ViewHolder target;

  public UsersAdapter$ViewHolder_ViewBinding(UsersAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source, so the inflated row must contain all
    // five views.
    target.circle = Utils.findRequiredView(source, R.id.mentor_avatar_circle, "field 'circle'");
    target.avatar = Utils.findRequiredViewAsType(source, R.id.mentor_avatar_small, "field 'avatar'", ImageView.class);
    target.mentorName = Utils.findRequiredViewAsType(source, R.id.mentor_name, "field 'mentorName'", TextView.class);
    target.mentorBio = Utils.findRequiredViewAsType(source, R.id.mentor_bio, "field 'mentorBio'", TextView.class);
    target.mentorOnlineIndicator = Utils.findRequiredView(source, R.id.mentor_online_indicator, "field 'mentorOnlineIndicator'");
  }

  @Override
  public void unbind() {
    UsersAdapter.ViewHolder target = this.target;
    // Unbinding works once: this.target is cleared before the fields, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle = null;
    target.avatar = null;
    target.mentorName = null;
    target.mentorBio = null;
    target.mentorOnlineIndicator = null;
  }
}
