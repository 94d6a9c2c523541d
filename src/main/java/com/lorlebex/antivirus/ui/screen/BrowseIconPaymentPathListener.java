/*
 * Each frame maps the animator's fraction to a distance along fragment.pathPayment and sets
 * browseIcon's x and y to the point at that distance.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

/* Moves the browse icon along the payment path while the animation runs. */
final class BrowseIconPaymentPathListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinFragment fragment;

    float[] position = new float[2];

    BrowseIconPaymentPathListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        if (animatedFraction < 1.0f) {
            // The PathMeasure is rebuilt on every frame, so it always measures the fragment's
            // current pathPayment.
            PathMeasure pathMeasure = new PathMeasure(this.fragment.pathPayment, false);
            // For example, length 600 at fraction 0.5 gives distance 300. getPosTan writes x to
            // position[0] and y to position[1].
            pathMeasure.getPosTan(pathMeasure.getLength() * animatedFraction, this.position, null);
            this.fragment.browseIcon.setX(this.position[0]);
            this.fragment.browseIcon.setY(this.position[1]);
        }
    }
}
