/*
 * Each frame maps the animator's fraction to a distance along fragment.pathPayment and places
 * virusIcon at the point at that distance.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

/* Moves the virus icon along the payment path while the animation runs. */
final class VirusIconPaymentPathListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinFragment fragment;

    /**
     * A buffer reused on every frame: getPosTan overwrites index 0 with x and index 1 with y.
     */
    float[] position = new float[2];

    VirusIconPaymentPathListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        if (animatedFraction < 1.0f) {
            // The PathMeasure is rebuilt on every frame. For example, length 600 at fraction 0.1
            // gives distance 60. No update runs at fraction 1.0.
            PathMeasure pathMeasure = new PathMeasure(this.fragment.pathPayment, false);
            pathMeasure.getPosTan(pathMeasure.getLength() * animatedFraction, this.position, null);
            this.fragment.virusIcon.setX(this.position[0]);
            this.fragment.virusIcon.setY(this.position[1]);
        }
    }
}
