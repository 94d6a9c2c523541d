/*
 * When its animation starts, places the fragment's payment icon up and to the left of a given
 * origin and makes both the icon and the payment summary text visible; the other callbacks do
 * nothing.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.view.View;

final class ShowOnStartListener implements Animator.AnimatorListener {

    final SpinFragment spinFragment;
    final int originX;
    final int offset;
    final int originY;

    ShowOnStartListener(SpinFragment spinFragment, int originX, int offset, int originY) {
        this.spinFragment = spinFragment;
        this.originX = originX;
        this.offset = offset;
        this.originY = originY;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Integer math multiplies first: offset 200 gives 200*5/50 = 20, so the icon starts at
        // (originX-20, originY-20), while any offset below 10 gives no shift.
        spinFragment.paymentIcon.setX(originX - (offset * 5 / 50));
        spinFragment.paymentIcon.setY(originY - (offset * 5 / 50));
        spinFragment.paymentIcon.setVisibility(View.VISIBLE);
        spinFragment.paymentSummaryText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) { }

    @Override
    public final void onAnimationCancel(Animator animation) { }

    @Override
    public final void onAnimationRepeat(Animator animation) { }
}
