/*
 * Links a first animation to the reveal sequence. When that animation starts it raises the static
 * SpinFragment.spinActive flag. When it ends it starts a Timer whose PostingTimerTask posts a
 * SpinnerTimeoutRunnable every 500 ms. That runnable reads startTime and the fourteen animators
 * kept here. SpinnerEndListener lowers spinActive again once the whole sequence has finished.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;

import java.util.Timer;

/* Holds the animators of the reveal sequence and starts polling for it once this animation ends. */
final class DelayedStartListener implements Animator.AnimatorListener {

    final SpinFragment fragment;

    /**
     * A wall-clock time on the System.currentTimeMillis scale. SpinnerTimeoutRunnable subtracts it
     * from the current time to decide when the 90000 ms fallback applies.
     */
    final long startTime;

    /**
     * SpinnerTimeoutRunnable builds one set per group. The six first-group animators play
     * together, then the single second-group one, then the four third-group ones, then the three
     * fourth-group ones.
     */
    final ObjectAnimator firstGroupAnimator1;

    final ObjectAnimator firstGroupAnimator2;

    final ObjectAnimator firstGroupAnimator3;

    final ObjectAnimator firstGroupAnimator4;

    final ObjectAnimator firstGroupAnimator5;

    final ObjectAnimator firstGroupAnimator6;

    final ObjectAnimator secondGroupAnimator;

    final ObjectAnimator thirdGroupAnimator1;

    final ObjectAnimator thirdGroupAnimator2;

    final ObjectAnimator thirdGroupAnimator3;

    final ObjectAnimator thirdGroupAnimator4;

    final ObjectAnimator fourthGroupAnimator1;

    final ObjectAnimator fourthGroupAnimator2;

    final ObjectAnimator fourthGroupAnimator3;

    DelayedStartListener(SpinFragment spinFragment, long j, ObjectAnimator objectAnimator, ObjectAnimator objectAnimator2, ObjectAnimator objectAnimator3, ObjectAnimator objectAnimator4, ObjectAnimator objectAnimator5, ObjectAnimator objectAnimator6, ObjectAnimator objectAnimator7, ObjectAnimator objectAnimator8, ObjectAnimator objectAnimator9, ObjectAnimator objectAnimator10, ObjectAnimator objectAnimator11, ObjectAnimator objectAnimator12, ObjectAnimator objectAnimator13, ObjectAnimator objectAnimator14) {
        this.fragment = spinFragment;
        this.startTime = j;
        this.firstGroupAnimator1 = objectAnimator;
        this.firstGroupAnimator2 = objectAnimator2;
        this.firstGroupAnimator3 = objectAnimator3;
        this.firstGroupAnimator4 = objectAnimator4;
        this.firstGroupAnimator5 = objectAnimator5;
        this.firstGroupAnimator6 = objectAnimator6;
        this.secondGroupAnimator = objectAnimator7;
        this.thirdGroupAnimator1 = objectAnimator8;
        this.thirdGroupAnimator2 = objectAnimator9;
        this.thirdGroupAnimator3 = objectAnimator10;
        this.thirdGroupAnimator4 = objectAnimator11;
        this.fourthGroupAnimator1 = objectAnimator12;
        this.fourthGroupAnimator2 = objectAnimator13;
        this.fourthGroupAnimator3 = objectAnimator14;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // A static flag, so it is shared by every SpinFragment instance.
        SpinFragment.spinActive = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The task runs on the Timer's own thread. The Handler made here binds to the Looper of
        // the thread running this callback, so each posted runnable runs back on that thread. A
        // delay of 0 makes the first check immediate.
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new PostingTimerTask(this, new Handler()), 0, 500);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
