/*
 * Completes the auto-dismiss task's slide-out. When the animation ends, it writes the stop flag,
 * stops the service and removes the overlay, found through the task that created this listener.
 * Start and repeat events are ignored.
 */
package com.lorlebex.antivirus.service;

import android.view.animation.Animation;

import com.lorlebex.antivirus.utils.Prefs;

final class OverlaySlideOutRunnableAnimationListener
        implements android.view.animation.Animation.AnimationListener {

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        Prefs.setBoolean("OVERLAY_STOP_ITSELF", true);
        hostRunnable.screen.stopSelf();
        hostRunnable.screen.removeOverlay();
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }

    OverlaySlideOutRunnableAnimationListener(OverlayAutoDismissTask overlayautodismisstask) {
        hostRunnable = overlayautodismisstask;
    }

    final OverlayAutoDismissTask hostRunnable;
}
