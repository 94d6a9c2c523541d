/*
 * Listener that hides the fragment's payment summary text when its animation ends; since cancel()
 * also delivers onAnimationEnd, a cancelled animation hides it too. INVISIBLE keeps the view's
 * space in the layout.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.view.View;

final class HideOnEndListener implements Animator.AnimatorListener {

    final SpinFragment spinFragment;

    HideOnEndListener(SpinFragment spinFragment) {
        this.spinFragment = spinFragment;
    }

    @Override
    public final void onAnimationStart(Animator animation) { }

    @Override
    public final void onAnimationEnd(Animator animation) {
        spinFragment.paymentSummaryText.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) { }

    @Override
    public final void onAnimationRepeat(Animator animation) { }

}
