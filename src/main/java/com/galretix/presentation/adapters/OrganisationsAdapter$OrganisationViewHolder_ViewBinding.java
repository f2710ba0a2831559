/*
 * Binds an OrganisationsAdapter.OrganisationViewHolder's thumbnail, description and name fields to
 * views in its row; unbind later sets the three fields back to null.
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

public class OrganisationsAdapter$OrganisationViewHolder_ViewBinding implements Unbinder {
  private OrganisationsAdapter.OrganisationViewHolder target;

  @UiThread
  public OrganisationsAdapter$OrganisationViewHolder_ViewBinding(
      OrganisationsAdapter.OrganisationViewHolder target, View source) {
    this.target = target;

    // All three lookups are required and throw if source lacks the id or holds a view of a
    // different type.
    target.mOrganisationImageThumb = Utils.findRequiredViewAsType(source, R.id.organisation_image_thumb, "field 'mOrganisationImageThumb'", ImageView.class);
    target.mOrganisationDesc = Utils.findRequiredViewAsType(source, R.id.organisation_desc_item, "field 'mOrganisationDesc'", TextView.class);
    target.mOrganisationName = Utils.findRequiredViewAsType(source, R.id.organisation_name_item, "field 'mOrganisationName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganisationsAdapter.OrganisationViewHolder target = this.target;
    // Calling unbind twice throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrganisationImageThumb = null;
    target.mOrganisationDesc = null;
    target.mOrganisationName = null;
  }
}
