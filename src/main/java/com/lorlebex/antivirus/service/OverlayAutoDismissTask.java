/*
 * Dismisses the overlay when run. If there is an overlay layout, it slides that layout out and
 * leaves the dismissal to the attached animation listener, which acts once the slide ends. With no
 * layout to animate, it sets the stop flag, stops the service and removes the overlay at once.
 */
package com.lorlebex.antivirus.service;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

final class OverlayAutoDismissTask implements Runnable {

    final ServiceOverlayScreen screen;

    OverlayAutoDismissTask(ServiceOverlayScreen serviceoverlayscreen) {
        screen = serviceoverlayscreen;
    }

    @Override
    public final void run() {
        Animation animation = AnimationUtils.loadAnimation(AntivirusApp.getAppContext(), R.anim.slide_out_top);
        if (screen.overlayLayout != null) {
            screen.overlayLayout.startAnimation(animation);
            animation.setAnimationListener(new OverlaySlideOutRunnableAnimationListener(this));
            return;
        } else {
            Prefs.setBoolean("OVERLAY_STOP_ITSELF", true);
            screen.stopSelf();
            screen.removeOverlay();
            return;
        }
    }

}
