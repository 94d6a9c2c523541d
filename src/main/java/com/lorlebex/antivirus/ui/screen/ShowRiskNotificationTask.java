/*
 * Runs on the handler's thread when the scan wait ends while the scan screen is in the background.
 * It posts a scan-finished notification that opens ActivityLevel1 on the risk screen, records the
 * scan as a protection event and switches the activity to the risk screen.
 */
package com.lorlebex.antivirus.ui.screen;

import android.app.PendingIntent;
import android.content.Intent;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.utils.CommonUtils;

import io.lanwa.antivirus.R;

final class ShowRiskNotificationTask implements Runnable {
    final TodoTimeoutTask owner;

    ShowRiskNotificationTask(TodoTimeoutTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        Intent notificationIntent = new Intent(AntivirusApp.getAppContext(), ActivityLevel1.class);
        // NEW_TASK with CLEAR_TASK starts the activity in a fresh task and clears the older
        // activities in that task. The extra carries the risk screen's ordinal as the fragment
        // index to show.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra("pref_key_current_fragment_index", AppScreen.RiskScreen.ordinal());

        PendingIntent pendingIntent = PendingIntent
                .getActivity(owner.owner.scanFragment.activity, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        CommonUtils.showNotification(AntivirusApp.getAppContext(), R.drawable.logo_notification,
                owner.owner.scanFragment.activity.getResources().getString(R.string.scan_finished), owner.owner.scanFragment.activity.getResources().getString(R.string.scan_in_background_detail),
                pendingIntent
        );

        AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.ScanedDevice, null);
        ((ActivityMain) owner.owner.scanFragment.activity).showScreen(AppScreen.RiskScreen);
    }
}
