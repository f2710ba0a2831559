/*
 * Looks up the bio row's description, toggle button and edit-profile button by id and stores them
 * in the BioViewHolder's fields. unbind clears those fields again. The holder constructor's
 * ButterKnife.bind call runs this constructor. A second unbind throws, because the first call
 * nulls the stored target.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import at.blogc.android.views.ExpandableTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class MentorItemAdapter$BioViewHolder_ViewBinding implements Unbinder {
  private MentorItemAdapter.BioViewHolder target;

  public MentorItemAdapter$BioViewHolder_ViewBinding(MentorItemAdapter.BioViewHolder target,
      View source) {
    this.target = target;

    // Each lookup also checks the view's class. The quoted text names the field in the error
    // raised when an id is missing or has the wrong type.
    target.mMentorBioDescription = Utils.findRequiredViewAsType(source, R.id.mentor_bio_description, "field 'mMentorBioDescription'", ExpandableTextView.class);
    target.mBioButtonToggle = Utils.findRequiredViewAsType(source, R.id.button_toggle_bio, "field 'mBioButtonToggle'", Button.class);
    target.mEditProfileButton = Utils.findRequiredViewAsType(source, R.id.edit_profile, "field 'mEditProfileButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    MentorItemAdapter.BioViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMentorBioDescription = null;
    target.mBioButtonToggle = null;
    target.mEditProfileButton = null;
  }
}
