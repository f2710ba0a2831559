/*
 * Shows an osmdroid street map centred on a fixed point, with six named venues pinned on it, under
 * a toolbar that shows the event name passed in the intent. onCreate does all the setup in order:
 * it loads the map configuration, inflates the layout, binds views, styles the toolbar and then
 * adds markers. The map view is told of resume and pause so it follows the activity's lifecycle.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import timber.log.Timber;

public class EventMapActivity extends AppCompatActivity {

    private final static String TAG = "EventMapActivity";

    public static final String EVENT_NAME = "event_name";


    private Typeface LatoRegular;
    private Typeface LatoHeavy;

    private String eventName;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    MapView map = null;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        Context ctx = getApplicationContext();
        // Runs before setContentView, so the MapView inflated there already sees the loaded
        // settings.
        Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));
        setContentView(R.layout.activity_event_map);

        // If the extra is absent or null, eventName stays null and the toolbar title is set to
        // null text.
        if (getIntent().hasExtra(EVENT_NAME)) {
            if (getIntent().getStringExtra(EVENT_NAME) != null)
                eventName = getIntent().getStringExtra(EVENT_NAME);
        }

        Timber.tag(TAG);

        // Must come before setToolbar, which uses the bound toolbar and title views.
        ButterKnife.bind(this);

        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");

        setToolbar();

        map = findViewById(R.id.event_map);
        map.setTileSource(TileSourceFactory.MAPNIK);
        map.setBuiltInZoomControls(false);
        map.setMultiTouchControls(true);
        IMapController mapController = map.getController();
        // Zoom level 15 with the centre below frames the venue points, which all lie within about
        // 0.02 degrees of it.
        mapController.setZoom(15.0);
        GeoPoint startPoint = new GeoPoint(60.4646097, 26.9450907);
        mapController.setCenter(startPoint);

        // This is a static flag, so it affects every Marker in the process; a marker with no icon
        // then draws its title as text, which the label markers rely on.
        Marker.ENABLE_TEXT_LABELS_WHEN_NO_IMAGE = true;
        addMarker("Summer Hotel Katarina", 60.4561197, 26.9477290);
        addMarker("Vellamo Maritime Centre", 60.4722910, 26.9447590);
        addMarker("VPK-talo / Closing Gala", 60.4647070, 26.9458280);
        addMarker("Meriniemi Restaurant (Founders Dinner)", 60.4578450, 26.9505780);
        addMarker("Market Square Paussi (PCC TOP 10)", 60.4672590, 26.9459230);
        addMarker("Sapokka Harbour (Cruise)", 60.4604750, 26.9507980);


    }

    // Adds a pin marker plus a separate text-only marker just below it as the label.
    private void addMarker(String title, Double lat, Double lng){
        Marker startMarker = new Marker(map);
        startMarker.setPosition(new GeoPoint(lat, lng));
        startMarker.setTitle(title);
        // Anchoring at horizontal middle and bottom puts the pin's tip on the coordinate.
        startMarker.setAnchor(0.5f, 1.0f);
        startMarker.setIcon(getResources().getDrawable(R.drawable.map_marker));
        map.getOverlays().add(startMarker);

        Marker marker = new Marker(map);
        // The alpha byte is zero, so the label background is fully transparent.
        marker.setTextLabelBackgroundColor(Color.parseColor("#00000000"));
        marker.setTextLabelFontSize(30);
        marker.setTitle(title);
        // The top-left anchor and the latitude 0.0003 degrees lower place the label's corner about
        // 33 m (0.0003 × 111 km) south of the pin tip.
        marker.setAnchor(0.0f, 0.0f);
        marker.setIcon(null);
        marker.setPosition(new GeoPoint(lat-0.0003, lng));
        map.getOverlays().add(marker);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        map.onResume();
    }

    @Override
    public void onBackPressed () {
        // Finishing directly closes the map with no extra back-stack handling.
        finish();
    }

    @Override
    public void onPause () {
        super.onPause();
        map.onPause();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
    }

    private void setToolbar () {
        mToolbar.setTitle("");
        mToolbarTitle.setText(eventName);
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);

        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Returns the item at the last index whose key matches, or item[0] if none does; keys
     * {"S","M","S"} with items {"a","b","c"} and key "S" give "c". item must be non-empty and at
     * least as long as keys.
     */
    private String getItemByKey (String key, String[] keys, String[] item) {
        String sizeValue = item[0];

        for (int i = 0; i < keys.length; i++) {
            if (key.equals(keys[i])) {
                sizeValue = item[i];
            }
        }

        return sizeValue;
    }

    /**
     * Returns the last matching index, or 0 when nothing matches, so "no match" cannot be told
     * apart from a match at index 0.
     */
    private int getKeyPositionByString (String selectedKey, String[] keys) {
        int pos = 0;

        for (int i = 0; i < keys.length; i++) {
            if (selectedKey.equals(keys[i]))
                pos = i;
        }

        return pos;
    }

}
