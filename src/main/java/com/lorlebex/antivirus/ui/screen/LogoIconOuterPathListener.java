/*
 * Each frame maps the animator's fraction to a distance along fragment.pathOuter and sets
 * logoIcon's x and y to the point there.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

/* Moves the logo icon along the outer path while the animation runs. */
final class LogoIconOuterPathListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinFragment fragment;

    float[] position = new float[2];

    LogoIconOuterPathListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // At fraction 1.0 nothing is updated, so the icon stays where the previous frame put it.
        if (animatedFraction < 1.0f) {
            PathMeasure pathMeasure = new PathMeasure(this.fragment.pathOuter, false);
            // For example, a path of 320 px at fraction 0.5 gives distance 160. Passing null skips
            // the tangent.
            pathMeasure.getPosTan(pathMeasure.getLength() * animatedFraction, this.position, null);
            this.fragment.logoIcon.setX(this.position[0]);
            this.fragment.logoIcon.setY(this.position[1]);
        }
    }
}
