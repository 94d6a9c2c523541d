package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;

/**
 * Hides the browse summary text when the animation ends; a cancel leaves it shown.
 */
final class BrowseSummaryHideListener implements Animator.AnimatorListener {

    final SpinFragment fragment;

    BrowseSummaryHideListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // 4 is View.INVISIBLE, which keeps the layout space.
        this.fragment.browseSummaryText.setVisibility(4);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
