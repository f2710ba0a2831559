package com.galretix.utils;

import android.content.Context;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

import timber.log.Timber;

/**
 * Singleton wrapping one proximity wake lock. Only the context from the first getInstance call is
 * used; later contexts are ignored.
 */
public class WakeLockManager {
    private static final String TAG = "WakeLockManager";
    private static WakeLockManager instance;
    private PowerManager.WakeLock mWakeLock;

    private WakeLockManager(WeakReference<Context> context) {

        final PowerManager pm = (PowerManager) context.get().getSystemService(Context.POWER_SERVICE);

        // Proximity lock: holding it turns the screen off while the sensor is covered
        mWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
    }

    public static WakeLockManager getInstance(WeakReference<Context> context) {

        if (instance == null) {
            instance = new WakeLockManager(context);
        }

        return instance;
    }

    public void turnOnScreen() {
        Timber.e("turn on screen");
        // The isHeld guards keep acquire and release paired. Wake locks are reference-counted by
        // default.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    public void turnOffScreen() {
        Timber.e("turn off screen");
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
    }

    /**
     * Releases the lock if held. After this, calls on the old reference do nothing, and the next
     * getInstance creates a new lock.
     */
    public void destroy() {
        turnOnScreen();
        mWakeLock = null;
        instance = null;
    }
}
