/*
 * Each frame maps the animator's fraction to a distance along fragment.pathPayment and places
 * paymentIcon at the point found there.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

/* Moves the payment icon along the payment path while the animation runs. */
final class PaymentIconPaymentPathListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinFragment fragment;

    /**
     * A buffer shared across frames that getPosTan overwrites each time: index 0 is x and index 1
     * is y.
     */
    float[] position = new float[2];

    PaymentIconPaymentPathListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        if (animatedFraction < 1.0f) {
            PathMeasure pathMeasure = new PathMeasure(this.fragment.pathPayment, false);
            // For example, length 800 at fraction 0.25 gives distance 200. The tangent is not
            // needed, hence null. No update runs at fraction 1.0.
            pathMeasure.getPosTan(pathMeasure.getLength() * animatedFraction, this.position, null);
            this.fragment.paymentIcon.setX(this.position[0]);
            this.fragment.paymentIcon.setY(this.position[1]);
        }
    }
}
