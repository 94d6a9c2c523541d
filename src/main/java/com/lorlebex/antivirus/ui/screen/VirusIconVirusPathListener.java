/*
 * Each frame maps the animator's fraction to a distance along fragment.pathVirus and sets
 * virusIcon's x and y to the point found there.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

/* Moves the virus icon along the virus path while the animation runs. */
final class VirusIconVirusPathListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinFragment fragment;

    float[] position = new float[2];

    VirusIconVirusPathListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // Fraction 1.0 is skipped, so the icon stays where the previous frame put it.
        if (animatedFraction < 1.0f) {
            PathMeasure pathMeasure = new PathMeasure(this.fragment.pathVirus, false);
            // For example, a 450 px path at fraction 0.2 gives distance 90. The tangent is not
            // needed, so null is passed.
            pathMeasure.getPosTan(pathMeasure.getLength() * animatedFraction, this.position, null);
            this.fragment.virusIcon.setX(this.position[0]);
            this.fragment.virusIcon.setY(this.position[1]);
        }
    }
}
