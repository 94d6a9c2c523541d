/*
 * Moves the fragment's junk icon along pathBrowse while an animation runs. Each frame turns the
 * animated fraction into a distance along the path and places the icon's top-left corner at that
 * point.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

final class PathAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinFragment spinFragment;
    float[] positionTan;

    PathAnimationListener(SpinFragment spin) {
        spinFragment = spin;
        positionTan = new float[2];
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        float value = animation.getAnimatedFraction();

        // The final frame, at fraction 1, is skipped, so the icon stays at the last in-between
        // position rather than the exact path end.
        if(value < 1) {

            PathMeasure pathMeasure = new PathMeasure(spinFragment.pathBrowse, false);
            // With a 300 px path and fraction 0.5, the point 150 px along the path is written into
            // positionTan; the tangent is not requested.
            pathMeasure.getPosTan(pathMeasure.getLength() * value, positionTan, null);
            spinFragment.junkIcon.setX(positionTan[0]);
            spinFragment.junkIcon.setY(positionTan[1]);

        }

    }
}
