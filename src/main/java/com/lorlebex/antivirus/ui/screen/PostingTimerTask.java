package com.lorlebex.antivirus.ui.screen;

import android.os.Handler;

import java.util.TimerTask;

final class PostingTimerTask extends TimerTask {

    final DelayedStartListener listener;

    /* Reference to this task so the posted runnable can cancel it. */
    final TimerTask selfTask = this;

    final Handler handler;

    PostingTimerTask(DelayedStartListener delayedStartListener, Handler handler) {
        this.listener = delayedStartListener;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread, so the UI work is posted to the handler.
        this.handler.post(new SpinnerTimeoutRunnable(this));
    }
}
