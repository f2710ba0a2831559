package com.galretix.presentation.activities;

import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.galretix.R;
import com.galretix.data.remote.responses.AccountProfileResponse;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewMain;
import com.galretix.presentation.fragments.ConversationsFragment;
import com.galretix.presentation.fragments.FavoritesFragment;
import com.galretix.presentation.fragments.HomeFragment;
import com.galretix.presentation.fragments.ScheduleFragment;
import com.galretix.presentation.fragments.SettingsFragment;
import com.galretix.presentation.presenters.MainPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import me.leolin.shortcutbadger.ShortcutBadger;

import timber.log.Timber;

/**
 * The hub every login ends on: a bottom navigation of the app's sections, a drawer with the
 * profile name, settings and logout, and an app bar with search, personal QR code, new thread and
 * the unread-message counter. The intent action ("search", "chat", "settings", or the launcher's)
 * picks the first section.
 */
public class MainActivity extends AppCompatActivity implements IViewMain, ScheduleFragment.OnActivityLaidOutListener {

    private static final String TAG = "MainActivity";

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    @BindView(R.id.bottom_nav_view)
    BottomNavigationView mBottomNavView;

    @BindView(R.id.nav_view)
    NavigationView mNavView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.image_title)
    ImageView mTitleImageView;

    @BindView(R.id.fragment_title)
    TextView mFragmentTitle;

    @BindView(R.id.search_background_image)
    ImageView mBackgroundImage;

    @BindView(R.id.appbar)
    AppBarLayout mAppBar;

    @BindView(R.id.search_view)
    View searchView;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.search_button)
    TextView mSearchButton;

    @BindView(R.id.main_show_drawer)
    ImageButton mShowDrawerButton;

    @BindView(R.id.main_show_qr)
    ImageButton mShowQrButton;

    @BindView(R.id.new_thread_button)
    ImageButton mNewThreadButton;

    @BindView(R.id.nav_mentor_name)
    TextView mProfileName;

    @BindView(R.id.settings_drawer_item)
    ImageView settingsBtn;

    @BindView(R.id.logout_item)
    ImageView logoutBtn;

    @BindView(R.id.hamburger_count)
    TextView hamburgerCount;

    private MainPresenter mPresenter;
    private DialogsDelegate mDialogsDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        Timber.tag(TAG);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // The section names go to mFragmentTitle / mToolbarTitle instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mDialogsDelegate = new DialogsDelegate(this);
        // The presenter logs the APP_START event as it is built.
        mPresenter = new MainPresenter(this);

        mBottomNavView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return showSection(item.getItemId());
            }
        });
        showScheduleItem();

        // After a recreation the fragment manager brings the shown section back by itself.
        if (savedInstanceState == null) {
            selectSection(getIntent().getAction());
        }

        mPresenter.getMyProfile();
        mPresenter.getAppContent();
    }

    /**
     * Screens reaching an existing MainActivity (a push while it is in front) pass through here;
     * only an explicit action changes the section.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getAction() != null) {
            selectSection(intent.getAction());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read by MyFirebaseMessagingService: while this screen is in front a push opens it again.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isActive", true).apply();
        mPresenter.wakeUp();
        mPresenter.getUnreadMessages();
    }

    @Override
    protected void onPause() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isActive", false).apply();
        mPresenter.removeChangeListener();
        mPresenter.sleep();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private void selectSection(String action) {
        int itemId = R.id.navigation_home;
        if ("chat".equals(action)) {
            itemId = R.id.navigation_conversations;
        } else if ("settings".equals(action)) {
            itemId = R.id.navigation_settings;
        }
        // Selecting calls the listener, which loads the section; "search" and the launcher's
        // action land on the people section, which has the search bar.
        mBottomNavView.setSelectedItemId(itemId);
    }

    /**
     * Loads the fragment of a bottom navigation item and dresses the app bar for it: the search
     * bar and logo only on the people section, the section title elsewhere, the new-thread button
     * only on conversations.
     */
    private boolean showSection(int itemId) {
        Fragment fragment;
        String title;
        String tag;
        if (itemId == R.id.navigation_home) {
            fragment = new HomeFragment();
            tag = HomeFragment.TAG;
            title = "";
        } else if (itemId == R.id.navigation_schedule) {
            fragment = new ScheduleFragment();
            tag = ScheduleFragment.class.getSimpleName();
            title = getString(R.string.schedule_item).toUpperCase();
        } else if (itemId == R.id.navigation_conversations) {
            fragment = new ConversationsFragment();
            tag = ConversationsFragment.TAG;
            title = getString(R.string.navigation_conversations).toUpperCase();
        } else if (itemId == R.id.navigation_favorites) {
            fragment = new FavoritesFragment();
            tag = FavoritesFragment.class.getSimpleName();
            title = getString(R.string.navigation_favorites).toUpperCase();
        } else if (itemId == R.id.navigation_settings) {
            fragment = new SettingsFragment();
            tag = SettingsFragment.TAG;
            title = getString(R.string.navigation_settings).toUpperCase();
        } else {
            return false;
        }

        boolean home = itemId == R.id.navigation_home;
        searchView.setVisibility(home ? View.VISIBLE : View.GONE);
        mBackgroundImage.setVisibility(home ? View.VISIBLE : View.GONE);
        mTitleImageView.setVisibility(home ? View.VISIBLE : View.GONE);
        mToolbarTitle.setVisibility(home ? View.VISIBLE : View.GONE);
        mFragmentTitle.setVisibility(home ? View.GONE : View.VISIBLE);
        // The schedule makes its title a toggle; no other section keeps that.
        mFragmentTitle.setOnClickListener(null);
        mFragmentTitle.setText(title);
        mNewThreadButton.setVisibility(itemId == R.id.navigation_conversations ? View.VISIBLE : View.GONE);
        mAppBar.setExpanded(true, false);

        Navigator.loadFragment(R.id.fragment_container, getSupportFragmentManager(), fragment, false, tag);
        return true;
    }

    /**
     * The schedule section is offered only when the stored app content enables it.
     */
    private void showScheduleItem() {
        boolean show = Hawk.get("show_schedule_view", false);
        mBottomNavView.getMenu().findItem(R.id.navigation_schedule).setVisible(show);
    }

    public TextView getFragmentTitle() {
        return mFragmentTitle;
    }

    public AppBarLayout getAppBar() {
        return mAppBar;
    }

    //region Clicks

    @OnClick(R.id.search_button)
    void openSearch() {
        Navigator.navigateToSearchActivity(this);
    }

    @OnClick(R.id.main_show_drawer)
    void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * The personal code is the user's uuid, which the admins' check-in scanner reads.
     */
    @OnClick(R.id.main_show_qr)
    void showQr() {
        Navigator.navigateToQrCodeActivity(this, Hawk.get("galretix_user_uuid", ""),
                getString(R.string.personal_qr_toolbar),
                getString(R.string.personal_qr_title),
                getString(R.string.personal_qr_info));
    }

    @OnClick(R.id.new_thread_button)
    void newThread() {
        // Without a thread uuid the recipients screen starts a new conversation.
        Navigator.navigateToThreadRecipientsActivity(this, null);
    }

    @OnClick(R.id.settings_drawer_item)
    void openSettings() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        mBottomNavView.setSelectedItemId(R.id.navigation_settings);
    }

    @OnClick(R.id.logout_item)
    void logout() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        mPresenter.logout();
    }

    //endregion

    //region IViewMain

    @Override
    public void showUserProfile(AccountProfileResponse userProfile) {
        showUserProfile(userProfile.getUser());
    }

    @Override
    public void showUserProfile(ProfileResponse userProfile) {
        if (userProfile != null) {
            mProfileName.setText(userProfile.getUsername());
        }
    }

    @Override
    public void getProfileError() {
        Toast.makeText(this, getString(R.string.error_retrieving_profile), Toast.LENGTH_SHORT).show();
    }

    /**
     * Without the app content the personal code stays offered.
     */
    @Override
    public void showPersonalQrCode() {
        showPersonalQrCode(true);
    }

    /**
     * Called once the app content has arrived, after the presenter stored show_schedule_view, so
     * the schedule item follows it here as well.
     */
    @Override
    public void showPersonalQrCode(boolean isShowing) {
        mShowQrButton.setVisibility(isShowing ? View.VISIBLE : View.GONE);
        showScheduleItem();
    }

    /**
     * The unread counts belonged to the account that has just logged out.
     */
    @Override
    public void mentorLoggedOut() {
        showUnreadMessagesCounter(0);
        ShortcutBadger.removeCount(this);
    }

    @Override
    public void showUnreadMessagesCounter(long unreadMessages) {
        hamburgerCount.setText(String.valueOf(unreadMessages));
        hamburgerCount.setVisibility(unreadMessages > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    /**
     * The sections show their own progress; the app content request never reports its end, so
     * the hub keeps no indicator of its own.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        Timber.d("loading %s", active);
    }

    /**
     * Each section shows its own empty state.
     */
    @Override
    public void showEmpty() {
    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String message) {
        if (!isFinishing()) {
            mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
        }
    }

    @Override
    public Context context() {
        return this;
    }

    //endregion

    //region OnActivityLaidOutListener

    /**
     * How far down the window the bottom navigation bar starts: the schedule subtracts the
     * toolbar height from it to fill the space between the bars.
     */
    @Override
    public int getBottomNavigationBarHeight() {
        return mBottomNavView.getTop();
    }

    @Override
    public int getToolbarHeight() {
        return mToolbar.getHeight();
    }

    @Override
    public int getContainerHeight() {
        return findViewById(R.id.fragment_container).getHeight();
    }

    //endregion
}
