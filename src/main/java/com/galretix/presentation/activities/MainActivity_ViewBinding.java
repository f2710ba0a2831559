/*
 * Binds the activity's layout to its fields by looking up each view by resource id, storing it in
 * a field of MainActivity, and wiring six clickable views to activity methods. The constructor
 * does all lookups and listener setup in one pass. unbind reverses this by clearing every field
 * and listener. A binding instance serves one bind/unbind cycle only.
 */
package com.galretix.presentation.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.galretix.R;

/**
 * Holds the target activity and the six clickable views so that unbind can later detach their
 * listeners.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private MainActivity target;

  /**
   * The six View fields keep the clickable views only so unbind can remove their listeners. The
   * activity fields refer to the same objects, cast to narrower types.
   */
  private View searchButtonView;

  private View showDrawerButtonView;

  private View showQrButtonView;

  private View newThreadButtonView;

  private View settingsItemView;

  private View logoutItemView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the quoted field if the id is missing or the
    // view is not of the given class. The quoted text only feeds that message.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mBottomNavView = Utils.findRequiredViewAsType(source, R.id.bottom_nav_view, "field 'mBottomNavView'", BottomNavigationView.class);
    target.mNavView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavView'", NavigationView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mTitleImageView = Utils.findRequiredViewAsType(source, R.id.image_title, "field 'mTitleImageView'", ImageView.class);
    target.mFragmentTitle = Utils.findRequiredViewAsType(source, R.id.fragment_title, "field 'mFragmentTitle'", TextView.class);
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.search_background_image, "field 'mBackgroundImage'", ImageView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBar'", AppBarLayout.class);
    // searchView stays a plain View, so no type check is made on it.
    target.searchView = Utils.findRequiredView(source, R.id.search_view, "field 'searchView'");
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    // Lookup and cast are split here so the one View both fills the field and gets the listener.
    // The description names both so a missing id reports either use.
    view = Utils.findRequiredView(source, R.id.search_button, "field 'mSearchButton' and method 'openSearch'");
    target.mSearchButton = Utils.castView(view, R.id.search_button, "field 'mSearchButton'", TextView.class);
    searchButtonView = view;
    // The debouncing listener drops clicks that follow in quick succession, so a fast double tap
    // calls openSearch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_show_drawer, "field 'mShowDrawerButton' and method 'openDrawer'");
    target.mShowDrawerButton = Utils.castView(view, R.id.main_show_drawer, "field 'mShowDrawerButton'", ImageButton.class);
    showDrawerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_show_qr, "field 'mShowQrButton' and method 'showQr'");
    target.mShowQrButton = Utils.castView(view, R.id.main_show_qr, "field 'mShowQrButton'", ImageButton.class);
    showQrButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showQr();
      }
    });
    view = Utils.findRequiredView(source, R.id.new_thread_button, "field 'mNewThreadButton' and method 'newThread'");
    target.mNewThreadButton = Utils.castView(view, R.id.new_thread_button, "field 'mNewThreadButton'", ImageButton.class);
    newThreadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.newThread();
      }
    });
    // A display-only view, so no listener or saved reference is needed.
    target.mProfileName = Utils.findRequiredViewAsType(source, R.id.nav_mentor_name, "field 'mProfileName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.settings_drawer_item, "field 'settingsBtn' and method 'openSettings'");
    // Must be an ImageView in the layout, or the cast fails during binding.
    target.settingsBtn = Utils.castView(view, R.id.settings_drawer_item, "field 'settingsBtn'", ImageView.class);
    settingsItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_item, "field 'logoutBtn' and method 'logout'");
    target.logoutBtn = Utils.castView(view, R.id.logout_item, "field 'logoutBtn'", ImageView.class);
    logoutItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.logout();
      }
    });
    // The last lookup, which also needs a TextView with this id.
    target.hamburgerCount = Utils.findRequiredViewAsType(source, R.id.hamburger_count, "field 'hamburgerCount'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws instead of doing nothing, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call is rejected even if later steps throw.
    this.target = null;

    // After this, the activity's view fields are null, and any later use of them in the activity
    // raises NullPointerException.
    target.mDrawerLayout = null;
    target.mBottomNavView = null;
    target.mNavView = null;
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mTitleImageView = null;
    target.mFragmentTitle = null;
    target.mBackgroundImage = null;
    target.mAppBar = null;
    target.searchView = null;
    target.mToolbarTitle = null;
    target.mSearchButton = null;
    target.mShowDrawerButton = null;
    target.mShowQrButton = null;
    target.mNewThreadButton = null;
    target.mProfileName = null;
    target.settingsBtn = null;
    target.logoutBtn = null;
    target.hamburgerCount = null;

    // Each anonymous listener captures the target, so removing them breaks the link from the views
    // back to the activity.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
    showDrawerButtonView.setOnClickListener(null);
    showDrawerButtonView = null;
    showQrButtonView.setOnClickListener(null);
    showQrButtonView = null;
    newThreadButtonView.setOnClickListener(null);
    newThreadButtonView = null;
    settingsItemView.setOnClickListener(null);
    settingsItemView = null;
    logoutItemView.setOnClickListener(null);
    logoutItemView = null;
  }
}
