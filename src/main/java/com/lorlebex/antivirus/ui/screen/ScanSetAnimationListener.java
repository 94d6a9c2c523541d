/*
 * Restarts its AnimatorSet each time the set ends, so the scan-text fade loops with no stop. The
 * start, cancel and repeat callbacks do nothing.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.animation.AnimatorSet;

final class ScanSetAnimationListener implements Animator.AnimatorListener {
    final ScanFragment scanFragment;
    final AnimatorSet animatorSet;

    ScanSetAnimationListener(ScanFragment fragment, AnimatorSet set) {
        this.scanFragment = fragment;
        this.animatorSet = set;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.animatorSet.start();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
