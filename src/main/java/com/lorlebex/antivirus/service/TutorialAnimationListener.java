/*
 * Stops the DrawOnTopService when the animation it listens to ends, so the service is stopped only
 * after that animation has finished. Start and repeat events change nothing.
 */
package com.lorlebex.antivirus.service;

import android.view.animation.Animation;

final class TutorialAnimationListener
        implements Animation.AnimationListener {

    @Override
    public final void onAnimationEnd(Animation paramAnimation) {
        service.stopSelf();
    }

    @Override
    public final void onAnimationRepeat(Animation paramAnimation) {
    }

    @Override
    public final void onAnimationStart(Animation paramAnimation) {
    }

    TutorialAnimationListener(DrawOnTopService paramDrawOnTopService) {
        service = paramDrawOnTopService;
    }

    final DrawOnTopService service;
}
