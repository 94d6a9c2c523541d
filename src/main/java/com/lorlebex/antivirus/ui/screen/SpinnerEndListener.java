/*
 * Runs when the whole reveal sequence ends. It lowers the static spinActive flag and marks the
 * fragment's animationDone. If introPending is set, it starts the fragment's spinTask on a new
 * Timer.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;

import java.util.Timer;

final class SpinnerEndListener implements Animator.AnimatorListener {

    final SpinnerTimeoutRunnable runnable;

    SpinnerEndListener(SpinnerTimeoutRunnable spinnerTimeoutRunnable) {
        this.runnable = spinnerTimeoutRunnable;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        SpinFragment.spinActive = false;
        this.runnable.timerTask.listener.fragment.animationDone = true;
        // spinTask first runs after 3000 ms and then every 3000 ms. introPending is cleared so the
        // same TimerTask is never scheduled twice, which Timer rejects with an exception.
        if (this.runnable.timerTask.listener.fragment.introPending) {
            new Timer().scheduleAtFixedRate(this.runnable.timerTask.listener.fragment.spinTask, 3000, 3000);
            this.runnable.timerTask.listener.fragment.introPending = false;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
