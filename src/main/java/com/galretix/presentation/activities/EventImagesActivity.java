/*
 * Shows a set of event images under a row of tabs, one tab per entry in a string-array resource of
 * titles. Selecting or reselecting a tab uses Glide to load the image URL at the same position of
 * a parallel URL array into one ImageView, with disk caching on. The toolbar shows the event name
 * passed in the intent. Its up arrow finishes the activity, just as back does.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.galretix.R;
import com.galretix.utils.GalretixApplication;

import org.osmdroid.config.Configuration;

import timber.log.Timber;

public class EventImagesActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Intent extra key for the toolbar title. If the extra is absent or null, the title stays
     * empty.
     */
    public static final String EVENT_NAME = "event_name";

    private static final String TAG = EventMapActivity.class.getSimpleName();

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    private Typeface LatoRegular;
    private Typeface LatoHeavy;
    private String eventName;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.image_event) ImageView eventImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context ctx = getApplicationContext();
        // Loads osmdroid's configuration from the app's default shared preferences before the
        // layout is inflated.
        Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));

        setContentView(R.layout.activity_event_images);

        // hasExtra alone does not rule out a null value, so both are checked. Otherwise eventName
        // stays null, and setText with null shows an empty title.
        if ( getIntent().hasExtra( EVENT_NAME ) && getIntent().getStringExtra( EVENT_NAME ) != null ) {
            eventName = getIntent().getStringExtra( EVENT_NAME );
        }
        Timber.tag(TAG);

        ButterKnife.bind(this);

        LatoRegular = ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_regular);
        LatoHeavy = ResourcesCompat.getFont(GalretixApplication.getContext(), R.font.lato_heavy);

        // Must follow ButterKnife.bind, because setToolbar uses the bound toolbar views, and the
        // fonts, because it sets LatoHeavy on the title.
        setToolbar();

        // Titles and URLs are paired by index, so event_image_urls needs at least as many entries
        // as event_image_titles, or showImage throws for the later tabs.
        String[] titleRes = getResources().getStringArray( R.array.event_image_titles );

        // Adding a tab for each image title
        for(String title : titleRes) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }

        // The listener is registered after the tabs exist, so the automatic selection of the first
        // added tab does not call showImage. The explicit call below loads the first image
        // instead.
        tabLayout.addOnTabSelectedListener( EventImagesActivity.this );

        showImage( 0 ); // Show first image on default
    }

    private void showImage ( int pos ) {

        // The array is read on every call. pos comes from a tab position, so the third tab passes
        // 2 and loads the third URL.
        String[] imageUrls = getResources().getStringArray( R.array.event_image_urls );

        Glide.with(this)
                .load(imageUrls[pos])
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(eventImage);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showImage( tab.getPosition() );
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab reloads the same image, so a load that failed can be retried by
        // tapping its tab again.
        showImage( tab.getPosition() );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The up arrow enabled in setToolbar arrives as android.R.id.home and goes through
            // onBackPressed, which finishes the activity.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setToolbar() {
        mToolbar.setTitle("");
        mToolbarTitle.setText( this.eventName);
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar( mToolbar );

        // getSupportActionBar returns null when no action bar is set, hence the check before
        // enabling the up arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        }
    }
}
