/*
 * Handles a click on the overlay's close control the same way the auto-dismiss task does. With a
 * layout present, it plays slide_out_top and leaves the dismissal to
 * OverlaySlideOutAnimationListener. Without a layout, it writes the stop flag, stops the service
 * and removes the overlay at once.
 */
package com.lorlebex.antivirus.service;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

final class OverlayCloseClickListener
        implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View paramView) {
        Animation animation = AnimationUtils.loadAnimation(AntivirusApp.getAppContext(), R.anim.slide_out_top);
        if (screen.overlayLayout != null) {
            screen.overlayLayout.startAnimation(animation);
            // The listener keeps this object only so it can reach the screen when the animation
            // ends.
            animation.setAnimationListener(new OverlaySlideOutAnimationListener(this));
            return;
        } else {
            Prefs.setBoolean("OVERLAY_STOP_ITSELF", true);
            screen.stopSelf();
            screen.removeOverlay();
            return;
        }
    }

    OverlayCloseClickListener(ServiceOverlayScreen serviceoverlayscreen) {
        screen = serviceoverlayscreen;
    }

    final ServiceOverlayScreen screen;
}
