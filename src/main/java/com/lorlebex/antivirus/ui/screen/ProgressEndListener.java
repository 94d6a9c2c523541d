/*
 * Links the end of the score count-up to the bar's rotation animation, which runs over the same
 * from and to values. Only the end callback acts; the start, cancel and repeat callbacks are
 * empty.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;

final class ProgressEndListener implements Animator.AnimatorListener {
    final ProgressAnimationTask parent;

    ProgressEndListener(ProgressAnimationTask task) {

        this.parent = task;
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {

        this.parent.screen.scoreBar.animateRotation(this.parent.fromValue, this.parent.toValue, new ProgressFinishCallback(this));

    }

    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }
}
