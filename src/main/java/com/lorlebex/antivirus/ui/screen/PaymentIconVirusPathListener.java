/*
 * Each frame maps the animator's fraction to a distance along fragment.pathVirus and sets
 * paymentIcon's x and y to the point at that distance.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

/* Moves the payment icon along the virus path while the animation runs. */
final class PaymentIconVirusPathListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinFragment fragment;

    float[] position = new float[2];

    PaymentIconVirusPathListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // Fraction 1.0 is skipped, so the icon stays where the last earlier frame left it.
        if (animatedFraction < 1.0f) {
            PathMeasure pathMeasure = new PathMeasure(this.fragment.pathVirus, false);
            // For example, a 300 px path at fraction 0.6 gives distance 180. A new PathMeasure
            // each frame reads the fragment's current pathVirus.
            pathMeasure.getPosTan(pathMeasure.getLength() * animatedFraction, this.position, null);
            this.fragment.paymentIcon.setX(this.position[0]);
            this.fragment.paymentIcon.setY(this.position[1]);
        }
    }
}
