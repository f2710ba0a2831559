package com.galretix.utils;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.OvershootInterpolator;

/**
 * Small view animations: scaling a view out of and back into sight, and a circular reveal.
 */
public class AnimationUtils {

    private static final long SCALE_DURATION = 200;
    private static final long REVEAL_DURATION = 400;

    /**
     * Scales the view down to nothing; it keeps its place in the layout.
     */
    public static void hideViewByScale(View view) {
        view.animate().cancel();
        view.animate().scaleX(0f).scaleY(0f).setDuration(SCALE_DURATION).start();
    }

    /**
     * Scales the view back to its full size, overshooting a little.
     */
    public static void showViewByScale(View view) {
        view.animate().cancel();
        view.animate().scaleX(1f).scaleY(1f).setInterpolator(new OvershootInterpolator())
                .setDuration(SCALE_DURATION).start();
    }

    /**
     * Makes the view visible and returns, unstarted, a reveal that grows from its centre to its
     * far corners.
     */
    public static Animator circularShowView(View view) {
        int centerX = view.getWidth() / 2;
        int centerY = view.getHeight() / 2;
        float finalRadius = (float) Math.hypot(centerX, centerY);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, finalRadius);
        animator.setDuration(REVEAL_DURATION);
        view.setVisibility(View.VISIBLE);
        return animator;
    }
}
