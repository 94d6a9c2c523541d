package com.lorlebex.antivirus.ui.screen.level2;

import android.view.animation.Animation;

/**
 * Hides virusImage once the fade finishes; 8 is View.GONE.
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
        this.parent.virusImage.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
