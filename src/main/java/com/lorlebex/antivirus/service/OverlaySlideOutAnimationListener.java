/*
 * Finishes a close-button dismissal once the slide-out animation ends, reaching the screen through
 * the click listener that created it. The start and repeat callbacks do nothing, so the overlay
 * stays up for the whole animation.
 */
package com.lorlebex.antivirus.service;

import android.view.animation.Animation;

import com.lorlebex.antivirus.utils.Prefs;

final class OverlaySlideOutAnimationListener
        implements android.view.animation.Animation.AnimationListener {

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        Prefs.setBoolean("OVERLAY_STOP_ITSELF", true);
        hostListener.screen.stopSelf();
        hostListener.screen.removeOverlay();
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }

    OverlaySlideOutAnimationListener(OverlayCloseClickListener overlaycloseclicklistener) {
        hostListener = overlaycloseclicklistener;
    }

    final OverlayCloseClickListener hostListener;

}
