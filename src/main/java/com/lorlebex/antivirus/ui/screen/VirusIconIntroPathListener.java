/*
 * Each frame maps the animator's fraction to a distance along fragment.pathIntro and moves
 * virusIcon to the point there.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

/* Moves the virus icon along the intro path while the animation runs. */
final class VirusIconIntroPathListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinFragment fragment;

    float[] position = new float[2];

    VirusIconIntroPathListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // At fraction 1.0 nothing changes, so the icon keeps the position from the last earlier
        // frame.
        if (animatedFraction < 1.0f) {
            PathMeasure pathMeasure = new PathMeasure(this.fragment.pathIntro, false);
            // For example, a 250 px path at fraction 0.4 gives distance 100. getPosTan writes x to
            // position[0] and y to position[1].
            pathMeasure.getPosTan(pathMeasure.getLength() * animatedFraction, this.position, null);
            this.fragment.virusIcon.setX(this.position[0]);
            this.fragment.virusIcon.setY(this.position[1]);
        }
    }
}
