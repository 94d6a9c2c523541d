/*
 * Sets the fragment's avTestLayout to invisible when the animation it listens to ends. The start,
 * cancel and repeat callbacks do nothing.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.view.View;

final class AvTestLayoutHideListener implements Animator.AnimatorListener {

    final SpinFragment fragment;

    AvTestLayoutHideListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    /**
     * Android calls onAnimationEnd after a cancel too, so a cancelled animation also hides the
     * layout.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        // INVISIBLE, so the layout keeps its place.
        this.fragment.avTestLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
