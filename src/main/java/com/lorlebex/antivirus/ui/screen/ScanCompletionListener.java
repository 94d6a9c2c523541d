package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;

import com.lorlebex.antivirus.ui.common.CustomTextView;

import java.util.Timer;

/**
 * When the last progress bar ends, polls every 500 ms until all tasks finish or the time-out
 * passes.
 */
final class ScanCompletionListener extends AnimatorListenerAdapter {
    final ScanFragment scanFragment;
    final CustomTextView statusView;

    ScanCompletionListener(ScanFragment fragment, CustomTextView tv) {
        this.scanFragment = fragment;
        this.statusView = tv;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The handler is bound to the thread running this callback, so posted work runs on the UI
        // thread.
        Handler handler = new Handler();
        final Timer timer = new Timer();
        int initialDelay = 0;
        int period = 500;

        // The timer runs on its own thread and is stopped only by the task cancelling itself.
        timer.scheduleAtFixedRate(new TodoTimeoutTask(this, handler), initialDelay, period);

    }
}
