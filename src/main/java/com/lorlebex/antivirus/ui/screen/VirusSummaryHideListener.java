/*
 * Sets the fragment's virusSummaryText to invisible when the animation it listens to ends. The
 * start, cancel and repeat callbacks do nothing.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.view.View;

final class VirusSummaryHideListener implements Animator.AnimatorListener {

    final SpinFragment fragment;

    VirusSummaryHideListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    /**
     * Android calls onAnimationEnd after a cancel too, so a cancelled animation also hides the
     * text.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        // INVISIBLE, so the text keeps its space in the layout.
        this.fragment.virusSummaryText.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
