/*
 * Each frame maps the animator's fraction to a distance along fragment.pathVirus and places
 * browseIcon at the point found there.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

/* Moves the browse icon along the virus path while the animation runs. */
final class BrowseIconVirusPathListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinFragment fragment;

    /**
     * A buffer reused on every frame that getPosTan fills: index 0 is x and index 1 is y.
     */
    float[] position = new float[2];

    BrowseIconVirusPathListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        if (animatedFraction < 1.0f) {
            PathMeasure pathMeasure = new PathMeasure(this.fragment.pathVirus, false);
            // For example, a 200 px path at fraction 0.75 puts the icon 150 px along it. No update
            // runs at fraction 1.0.
            pathMeasure.getPosTan(pathMeasure.getLength() * animatedFraction, this.position, null);
            this.fragment.browseIcon.setX(this.position[0]);
            this.fragment.browseIcon.setY(this.position[1]);
        }
    }
}
