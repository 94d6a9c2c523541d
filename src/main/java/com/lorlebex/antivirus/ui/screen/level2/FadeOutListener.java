/*
 * Animation callback tied to an AdwareScreen; only the end event acts, while the start and repeat
 * callbacks are empty.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides virusImage once the fade finishes.
 */
final class FadeOutListener implements Animation.AnimationListener {
    final AdwareScreen parent;

    FadeOutListener(AdwareScreen parent) {
        this.parent = parent;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE also frees the image's layout space, unlike INVISIBLE.
        this.parent.virusImage.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
