/*
 * Finds the organisation name TextView in an inflated organisation row and stores it in the
 * OrganisationViewHolder. unbind nulls that field and the stored target, so a second unbind call
 * throws IllegalStateException.
 */
package com.galretix.presentation.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galretix.R;

public class MentorItemAdapter$OrganisationViewHolder_ViewBinding implements Unbinder {
  private MentorItemAdapter.OrganisationViewHolder target;

  public MentorItemAdapter$OrganisationViewHolder_ViewBinding(
      MentorItemAdapter.OrganisationViewHolder target, View source) {
    this.target = target;

    target.mOrganisationName = Utils.findRequiredViewAsType(source, R.id.organisation_name_item, "field 'mOrganisationName'", TextView.class);
  }

  @Override
  public void unbind() {
    MentorItemAdapter.OrganisationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrganisationName = null;
  }
}
