/*
 * At the end of the full-score animation, gives the owner's screen a score of 100, resets its bar
 * and completes it at 100, then shows the diamond animation.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;

final class ScanEndAnimationListener implements Animator.AnimatorListener {
    final FullScoreAnimationTask owner;

    ScanEndAnimationListener(FullScoreAnimationTask task) {
        this.owner = task;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // isAdded is false once the fragment has left its activity; in that case none of the view
        // and score steps below run.
        if(this.owner.screen.isAdded()) {
            this.owner.screen.setScore(100);
            this.owner.screen.scoreBar.reset();
            this.owner.screen.scoreBar.completeProgress(100);
            this.owner.screen.showDiamondAnimation();
        }

    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
