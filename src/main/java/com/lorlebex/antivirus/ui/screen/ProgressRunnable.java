/*
 * Runs on the fragment's handler thread after each PollTimerTask tick and builds a new
 * spinAnimator around startText.
 */
package com.lorlebex.antivirus.ui.screen;

final class ProgressRunnable implements Runnable {

    final PollTimerTask pollTask;

    ProgressRunnable(PollTimerTask pollTimerTask) {
        this.pollTask = pollTimerTask;
    }

    @Override
    public final void run() {
        // Skipped when startText is null or the fragment is not added, so ticks after detaching do
        // nothing.
        if (this.pollTask.fragment.startText != null && this.pollTask.fragment.isAdded()) {
            this.pollTask.fragment.spinAnimator = new com.easyandroidanimations.library.c(this.pollTask.fragment.startText);
            this.pollTask.fragment.spinAnimator.a(10.0f).a(300L).a();
        }
    }
}
