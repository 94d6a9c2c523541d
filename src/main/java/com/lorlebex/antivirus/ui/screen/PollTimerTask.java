/*
 * Runs on the Timer's thread and posts a ProgressRunnable to the fragment's handler, so the view
 * work runs on that handler's thread.
 */
package com.lorlebex.antivirus.ui.screen;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask {

    final SpinFragment fragment;

    PollTimerTask(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void run() {
        this.fragment.handler.post(new ProgressRunnable(this));
    }
}
