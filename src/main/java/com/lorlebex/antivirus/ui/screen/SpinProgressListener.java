/*
 * Copies each animated value of a ValueAnimator into a round progress bar, so the bar follows the
 * animation frame by frame.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;

import com.lorlebex.antivirus.ui.common.CustomRoundProgressBar;

final class SpinProgressListener implements ValueAnimator.AnimatorUpdateListener {

    final ScanFragment spinScreen;
    final CustomRoundProgressBar progressBar;

    SpinProgressListener(ScanFragment screen, CustomRoundProgressBar bar) {
        spinScreen = screen;
        progressBar = bar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The cast expects Integer values, as ValueAnimator.ofInt produces; a float animator would
        // throw ClassCastException here.
        int currentValue = (Integer) animation.getAnimatedValue();
        progressBar.setProgress(currentValue);
    }
}
