/*
 * Sets browseSummaryText to invisible when the animation it listens to ends. The other callbacks
 * do nothing.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.view.View;

final class BrowseSummaryHideListener implements Animator.AnimatorListener {

    final SpinFragment fragment;

    BrowseSummaryHideListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    /**
     * A cancelled animation also reaches onAnimationEnd on Android, so the text is hidden on
     * cancel as well.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        // INVISIBLE keeps the layout space.
        this.fragment.browseSummaryText.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
