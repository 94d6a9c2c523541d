package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.view.View;

/* Places the browse icon around the given centre and shows it when the animation starts. */
final class BrowseIconShowListener implements Animator.AnimatorListener {

    final SpinFragment fragment;

    final int centerX;

    final int size;

    final int centerY;

    BrowseIconShowListener(SpinFragment spinFragment, int i, int i2, int i3) {
        this.fragment = spinFragment;
        this.centerX = i;
        this.size = i2;
        this.centerY = i3;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The offset is size * 5 / 50 in integer maths, e.g. size 150 gives 15.
        this.fragment.browseIcon.setX(this.centerX - this.size * 5 / 50);
        this.fragment.browseIcon.setY(this.centerY - this.size * 5 / 50);
        // The icon and its summary text appear together.
        this.fragment.browseIcon.setVisibility(View.VISIBLE);
        this.fragment.browseSummaryText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
