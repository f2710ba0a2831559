package com.galretix.presentation.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class OrganisationActivity_ViewBinding implements Unbinder {
  private OrganisationActivity target;

  private View joinButtonView;

  @UiThread
  public OrganisationActivity_ViewBinding(OrganisationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrganisationActivity_ViewBinding(final OrganisationActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.organisation_logo, "field 'mLogo'", ImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.organisation_name, "field 'mName'", TextView.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.organisation_description, "field 'mDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.organisation_join_button, "field 'mJoinButton' and method 'joinOrganisation'");
    target.mJoinButton = Utils.castView(view, R.id.organisation_join_button, "field 'mJoinButton'", Button.class);
    joinButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinOrganisation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganisationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLogo = null;
    target.mName = null;
    target.mDescription = null;
    target.mJoinButton = null;

    joinButtonView.setOnClickListener(null);
    joinButtonView = null;
  }
}
