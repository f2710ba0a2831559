package com.galretix.schedule;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's own shadow of ZoomButtonsController skips the constructor, so the controller has
 * no zoom controls and osmdroid's MapView (which sets them up in its constructor) throws. This
 * empty shadow takes its place, so the framework's real controller runs.
 */
@Implements(ZoomButtonsController.class)
public class RealZoomButtonsController {
}
