package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.view.View;

/* Places the virus icon around the given centre and shows it when the animation starts. */
final class VirusIconShowListener implements Animator.AnimatorListener {

    final SpinFragment fragment;

    final int centerX;

    final int size;

    final int centerY;

    VirusIconShowListener(SpinFragment spinFragment, int i, int i2, int i3) {
        this.fragment = spinFragment;
        this.centerX = i;
        this.size = i2;
        this.centerY = i3;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The offset is size * 5 / 50 in integer maths, about a tenth of size, e.g. size 200 gives
        // 20.
        this.fragment.virusIcon.setX(this.centerX - this.size * 5 / 50);
        this.fragment.virusIcon.setY(this.centerY - this.size * 5 / 50);
        // The icon and its summary are shown together at the start.
        this.fragment.virusIcon.setVisibility(View.VISIBLE);
        this.fragment.virusSummaryText.setVisibility(View.VISIBLE);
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
