package com.galretix.schedule;

import android.content.Intent;

import com.galretix.AppTestBase;
import com.galretix.R;
import com.galretix.presentation.activities.EventMapActivity;

import org.junit.Test;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@org.robolectric.annotation.Config(shadows = RealZoomButtonsController.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class EventMapTest extends AppTestBase {

    @Test
    public void mapShowsVenueMarkers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventMapActivity.class);
        intent.putExtra(EventMapActivity.EVENT_NAME, "Galretix Summit 2025");
        EventMapActivity activity = Robolectric.buildActivity(EventMapActivity.class, intent).setup().get();
        MapView map = activity.findViewById(R.id.event_map);
        System.out.println(visibleTexts(activity.getWindow().getDecorView()));
        assertEquals(12, map.getOverlays().size());
    }
}
