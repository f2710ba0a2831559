/*
 * Fills the session activity's view fields by looking up each id in a root view. It fails if a
 * view is missing or has another type. It also attaches debouncing click listeners that call the
 * activity's favourite, back, reserve and cancel handlers. The four clickable views are kept so
 * that unbind can later detach their listeners. unbind clears the target and every field, and
 * calling it a second time throws.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class SessionActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SessionActivity target;

  /**
   * The four clickable views are held only so unbind can remove their listeners.
   */
  private View sessionFavouriteView;

  private View sessionBackView;

  private View sessionAddReservationView;

  private View sessionReservationCancelView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity layout.
   */
  public SessionActivity_ViewBinding(SessionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SessionActivity_ViewBinding(final SessionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // quoted field name goes into that message.
    target.mSessionImage = Utils.findRequiredViewAsType(source, R.id.image_session, "field 'mSessionImage'", ImageView.class);
    target.mPlaceTimeText = Utils.findRequiredViewAsType(source, R.id.place_time, "field 'mPlaceTimeText'", TextView.class);
    target.mSessionNameText = Utils.findRequiredViewAsType(source, R.id.session_name, "field 'mSessionNameText'", TextView.class);
    target.mShortDescriptionText = Utils.findRequiredViewAsType(source, R.id.short_description, "field 'mShortDescriptionText'", TextView.class);
    target.mLongDescriptionText = Utils.findRequiredViewAsType(source, R.id.long_description, "field 'mLongDescriptionText'", TextView.class);
    // Views that have a click handler are first found as a plain View and then cast, so the same
    // object can fill the field and receive the listener.
    view = Utils.findRequiredView(source, R.id.session_favourite, "field 'mFavouriteButton' and method 'sessionFavourite'");
    target.mFavouriteButton = Utils.castView(view, R.id.session_favourite, "field 'mFavouriteButton'", ImageButton.class);
    sessionFavouriteView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before it calls the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sessionFavourite();
      }
    });
    view = Utils.findRequiredView(source, R.id.session_back, "field 'mBackButton' and method 'sessionBack'");
    target.mBackButton = Utils.castView(view, R.id.session_back, "field 'mBackButton'", ImageButton.class);
    sessionBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sessionBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.session_add_reservation, "field 'mAddReservationButton' and method 'sessionAddReservation'");
    target.mAddReservationButton = Utils.castView(view, R.id.session_add_reservation, "field 'mAddReservationButton'", Button.class);
    sessionAddReservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sessionAddReservation();
      }
    });
    target.mSessionReserveTitle = Utils.findRequiredViewAsType(source, R.id.session_reserve_title, "field 'mSessionReserveTitle'", TextView.class);
    target.mSessionReservationText = Utils.findRequiredViewAsType(source, R.id.session_reservation_text, "field 'mSessionReservationText'", TextView.class);
    target.mReservedImage = Utils.findRequiredViewAsType(source, R.id.reserved_image, "field 'mReservedImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.session_reservation_cancel, "field 'mSessionReservationCancel' and method 'sessionRemoveReservation'");
    target.mSessionReservationCancel = Utils.castView(view, R.id.session_reservation_cancel, "field 'mSessionReservationCancel'", TextView.class);
    sessionReservationCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sessionRemoveReservation();
      }
    });
    target.mSessionFullTitle1 = Utils.findRequiredViewAsType(source, R.id.session_full_title1, "field 'mSessionFullTitle1'", TextView.class);
    target.mSessionFullTitle2 = Utils.findRequiredViewAsType(source, R.id.session_full_title2, "field 'mSessionFullTitle2'", TextView.class);
    target.mSessionFullText = Utils.findRequiredViewAsType(source, R.id.session_full_text, "field 'mSessionFullText'", TextView.class);
    target.mSessionFullLayout = Utils.findRequiredViewAsType(source, R.id.session_full_layout, "field 'mSessionFullLayout'", LinearLayout.class);
    target.mBackgroundLayout = Utils.findRequiredViewAsType(source, R.id.background_layout, "field 'mBackgroundLayout'", RelativeLayout.class);
    target.mSessionReservationLayout = Utils.findRequiredViewAsType(source, R.id.session_reservation_layout, "field 'mSessionReservationLayout'", LinearLayout.class);
    target.mSessionReserveLayout = Utils.findRequiredViewAsType(source, R.id.session_reserve_layout, "field 'mSessionReserveLayout'", LinearLayout.class);
    target.mSessionScanLayout = Utils.findRequiredViewAsType(source, R.id.session_scan_layout, "field 'mSessionScanLayout'", LinearLayout.class);
    target.mSessionScanImage = Utils.findRequiredViewAsType(source, R.id.session_scan_image, "field 'mSessionScanImage'", ImageView.class);
    target.mSessionScanText = Utils.findRequiredViewAsType(source, R.id.session_scan_text, "field 'mSessionScanText'", TextView.class);
    target.mSessionSpeakersTitle = Utils.findRequiredViewAsType(source, R.id.session_speakers_title, "field 'mSessionSpeakersTitle'", TextView.class);
    target.mSessionSpeakersListView = Utils.findRequiredViewAsType(source, R.id.session_speakers_list, "field 'mSessionSpeakersListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SessionActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so the activity must not touch them again.
    target.mSessionImage = null;
    target.mPlaceTimeText = null;
    target.mSessionNameText = null;
    target.mShortDescriptionText = null;
    target.mLongDescriptionText = null;
    target.mFavouriteButton = null;
    target.mBackButton = null;
    target.mAddReservationButton = null;
    target.mSessionReserveTitle = null;
    target.mSessionReservationText = null;
    target.mReservedImage = null;
    target.mSessionReservationCancel = null;
    target.mSessionFullTitle1 = null;
    target.mSessionFullTitle2 = null;
    target.mSessionFullText = null;
    target.mSessionFullLayout = null;
    target.mBackgroundLayout = null;
    target.mSessionReservationLayout = null;
    target.mSessionReserveLayout = null;
    target.mSessionScanLayout = null;
    target.mSessionScanImage = null;
    target.mSessionScanText = null;
    target.mSessionSpeakersTitle = null;
    target.mSessionSpeakersListView = null;

    // Listeners are removed from the saved views so those views stop calling into the activity.
    sessionFavouriteView.setOnClickListener(null);
    sessionFavouriteView = null;
    sessionBackView.setOnClickListener(null);
    sessionBackView = null;
    sessionAddReservationView.setOnClickListener(null);
    sessionAddReservationView = null;
    sessionReservationCancelView.setOnClickListener(null);
    sessionReservationCancelView = null;
  }
}
