/*
 * On each frame, turns the animator's fraction into a distance along fragment.pathFinal and moves
 * browseIcon to the point there.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

/* Moves the browse icon along the final path while the animation runs. */
final class BrowseIconFinalPathListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinFragment fragment;

    float[] position = new float[2];

    BrowseIconFinalPathListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        // The frame at fraction 1.0 is skipped, so the icon keeps the position that the last
        // earlier frame gave it.
        if (animatedFraction < 1.0f) {
            PathMeasure pathMeasure = new PathMeasure(this.fragment.pathFinal, false);
            // For example, a 400 px path at fraction 0.25 gives distance 100. The tangent is not
            // needed, so null is passed.
            pathMeasure.getPosTan(pathMeasure.getLength() * animatedFraction, this.position, null);
            this.fragment.browseIcon.setX(this.position[0]);
            this.fragment.browseIcon.setY(this.position[1]);
        }
    }
}
