/*
 * When the animation it listens to starts, shifts logoIcon up and left from the given centre and
 * makes it visible. The other callbacks do nothing.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.view.View;

/* Places the logo icon around the given centre and shows it when the animation starts. */
final class LogoIconShowListener implements Animator.AnimatorListener {

    final SpinFragment fragment;

    final int centerX;

    final int size;

    final int centerY;

    LogoIconShowListener(SpinFragment spinFragment, int i, int i2, int i3) {
        this.fragment = spinFragment;
        this.centerX = i;
        this.size = i2;
        this.centerY = i3;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // Integer division sets the offset to a twenty-fourth of size. For example, size 480 gives
        // 20, so centre (300, 500) places the icon at (280, 480). Any size under 24 gives no
        // offset.
        this.fragment.logoIcon.setX(this.centerX - this.size / 24);
        this.fragment.logoIcon.setY(this.centerY - this.size / 24);
        this.fragment.logoIcon.setVisibility(View.VISIBLE);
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
