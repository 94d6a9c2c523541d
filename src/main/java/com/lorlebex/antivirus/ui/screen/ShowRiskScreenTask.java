/*
 * Foreground counterpart of ShowRiskNotificationTask, run on the handler's thread. It switches the
 * activity to the risk screen, hides the scan status text and records the scan.
 */
package com.lorlebex.antivirus.ui.screen;

import android.view.View;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ProtectionEvent;

final class ShowRiskScreenTask implements Runnable {
    final TodoTimeoutTask owner;

    ShowRiskScreenTask(TodoTimeoutTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {

        // Does nothing when onCreateView never stored an activity, because the cast and the screen
        // switch both need one.
        if (owner.owner.scanFragment.activity != null) {
            ((ActivityMain) owner.owner.scanFragment.activity).showScreen(AppScreen.RiskScreen);
            owner.owner.statusView.setVisibility(View.INVISIBLE);
            AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.ScanedDevice, null);
        }
    }
}
