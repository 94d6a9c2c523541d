/*
 * Each frame maps the animator's fraction to a distance along fragment.pathLogo and moves
 * paymentIcon to the point at that distance.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

/* Moves the payment icon along the logo path while the animation runs. */
final class PaymentIconLogoPathListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinFragment fragment;

    float[] position = new float[2];

    PaymentIconLogoPathListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // The frame at fraction 1.0 is skipped, so the icon keeps the position that the last
        // earlier frame set.
        if (animatedFraction < 1.0f) {
            PathMeasure pathMeasure = new PathMeasure(this.fragment.pathLogo, false);
            // For example, a 500 px path at fraction 0.2 gives distance 100. position receives x
            // at index 0 and y at index 1.
            pathMeasure.getPosTan(pathMeasure.getLength() * animatedFraction, this.position, null);
            this.fragment.paymentIcon.setX(this.position[0]);
            this.fragment.paymentIcon.setY(this.position[1]);
        }
    }
}
