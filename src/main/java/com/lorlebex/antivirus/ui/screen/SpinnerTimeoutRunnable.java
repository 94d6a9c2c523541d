/*
 * Runs on the DelayedStartListener's handler thread on each timer tick. If the fragment has not
 * started and the time limit has not passed, it returns and the next tick checks again. Otherwise
 * it chains the stored animator groups in one outer set with a SpinnerEndListener, starts it,
 * wires startText to a ScanButtonClickListener and cancels the polling task.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.AnimatorSet;

/* Plays the reveal sequence once the fragment is initialized or 90 seconds have passed, then stops polling. */
final class SpinnerTimeoutRunnable implements Runnable {

    final PostingTimerTask timerTask;

    SpinnerTimeoutRunnable(PostingTimerTask postingTimerTask) {
        this.timerTask = postingTimerTask;
    }

    @Override
    public final void run() {
        long currentTimeMillis = System.currentTimeMillis();
        // The comparison is strictly greater than. With startTime 10000, a check at 100001 ms
        // plays the sequence even if animationStarted is false; a check at exactly 100000 ms does
        // not.
        if (this.timerTask.listener.fragment.animationStarted || currentTimeMillis - this.timerTask.listener.startTime > 90000) {
            AnimatorSet animatorSet = new AnimatorSet();
            AnimatorSet animatorSet2 = new AnimatorSet();
            AnimatorSet animatorSet3 = new AnimatorSet();
            AnimatorSet animatorSet4 = new AnimatorSet();
            AnimatorSet animatorSet5 = new AnimatorSet();
            animatorSet.play(this.timerTask.listener.firstGroupAnimator1).with(this.timerTask.listener.firstGroupAnimator2).with(this.timerTask.listener.firstGroupAnimator3).with(this.timerTask.listener.firstGroupAnimator4).with(this.timerTask.listener.firstGroupAnimator5).with(this.timerTask.listener.firstGroupAnimator6);
            animatorSet3.play(this.timerTask.listener.secondGroupAnimator);
            animatorSet4.play(this.timerTask.listener.thirdGroupAnimator1).with(this.timerTask.listener.thirdGroupAnimator2).with(this.timerTask.listener.thirdGroupAnimator3).with(this.timerTask.listener.thirdGroupAnimator4);
            animatorSet5.play(this.timerTask.listener.fourthGroupAnimator1).with(this.timerTask.listener.fourthGroupAnimator2).with(this.timerTask.listener.fourthGroupAnimator3);
            // These before calls give the order animatorSet, then animatorSet3, then animatorSet4,
            // then animatorSet5. The with calls above make each group's members start together.
            animatorSet2.play(animatorSet).before(animatorSet3);
            animatorSet2.play(animatorSet3).before(animatorSet4);
            animatorSet2.play(animatorSet4).before(animatorSet5);
            animatorSet2.addListener(new SpinnerEndListener(this));
            animatorSet2.start();
            this.timerTask.listener.fragment.startText.setOnClickListener(new ScanButtonClickListener(this));
            // Cancelling the task stops later ticks from building and starting these same
            // animators again.
            this.timerTask.selfTask.cancel();
        }
    }
}
