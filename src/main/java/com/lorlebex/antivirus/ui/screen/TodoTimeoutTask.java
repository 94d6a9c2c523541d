package com.lorlebex.antivirus.ui.screen;

import android.os.Handler;

import java.util.TimerTask;

final class TodoTimeoutTask extends TimerTask {
    final ScanCompletionListener owner;
    final Handler handler;
    /**
     * Lets the branches below cancel this task; it refers to the same object as this.
     */
    final TimerTask self = this;

    TodoTimeoutTask(ScanCompletionListener listener, Handler handler) {
        this.owner = listener;
        this.handler = handler;
    }

    @Override
    public final void run() {

        // isInForeground picks the finish step: the risk screen directly while the screen is
        // visible, and a notification otherwise.
        if (owner.scanFragment.isInForeground) {
            owner.scanFragment.totalTimerOut -= 500;
            StringBuilder status = new StringBuilder();
            status.append("running : todoTaskCounter ").append(owner.scanFragment.todoTaskCounter).append(" totalTimerOut = ")
                .append(owner.scanFragment.totalTimerOut);
            if (owner.scanFragment.totalTimerOut < 0 || owner.scanFragment.todoTaskCounter <= 0) {
                handler.post(new ShowRiskScreenTask(this));
                // Cancelling stops all further ticks, so the finish step is posted only once.
                self.cancel();
            }
        } else {

            owner.scanFragment.totalTimerOut -= 500;
            StringBuilder status = new StringBuilder();
            status.append("background: todoTaskCounter ").append(owner.scanFragment.todoTaskCounter).append(" totalTimerOut = ")
                .append(owner.scanFragment.totalTimerOut);

            if (owner.scanFragment.totalTimerOut < 0 || owner.scanFragment.todoTaskCounter <= 0) {
                handler.post(new ShowRiskNotificationTask(this));
                self.cancel();
            }
        }
    }
}
