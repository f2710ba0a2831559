package com.galretix.presentation.customViewHelpers;

import android.animation.Animator;

/**
 * Animator listener whose callbacks do nothing, so a caller overrides only the ones it needs.
 */
public class HeippaAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
