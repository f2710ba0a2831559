package com.galretix.schedule;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galretix.AppTestBase;
import com.galretix.R;
import com.galretix.presentation.activities.EventImagesActivity;
import com.galretix.presentation.activities.EventMapActivity;
import com.galretix.utils.Navigator;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The event map (osmdroid; no tiles load here, the markers still show) and the event images,
 * opened the way the schedule's menu opens them. Native graphics so the markers' text labels can
 * be measured and drawn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RealZoomButtonsController.class)
public class EventMapTest extends AppTestBase {

    @Test
    public void mapShowsEachVenueWithPinAndLabel() {
        Navigator.navigateToEventMapActivity(RuntimeEnvironment.getApplication(), "Galretix Summit 2025");
        EventMapActivity activity = nextActivity(EventMapActivity.class);
        assertEquals(List.of("Galretix Summit 2025"), visibleTexts(activity.findViewById(R.id.toolbar)));

        MapView map = activity.findViewById(R.id.event_map);
        assertEquals(15.0, map.getZoomLevelDouble(), 0.01);
        // Each venue has a pin and a text label below it.
        List<String> titles = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            titles.add(((Marker) overlay).getTitle());
        }
        assertEquals(12, titles.size());
        assertEquals(2, Collections.frequency(titles, "Vellamo Maritime Centre"));
        assertEquals(2, Collections.frequency(titles, "Sapokka Harbour (Cruise)"));
    }

    @Test
    public void imagesHaveOneTabPerTitle() {
        Navigator.navigateToEventImagesActivity(RuntimeEnvironment.getApplication(), "Galretix Summit 2025");
        EventImagesActivity activity = nextActivity(EventImagesActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(1, tabs.getTabCount());
        assertEquals("Venue", tabs.getTabAt(0).getText().toString());
        assertEquals(List.of("Galretix Summit 2025"), visibleTexts(activity.findViewById(R.id.toolbar)));
        // The venue picture, as the media server holds it.
        ImageView image = activity.findViewById(R.id.image_event);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(0xFF3F6E9E, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }
}
