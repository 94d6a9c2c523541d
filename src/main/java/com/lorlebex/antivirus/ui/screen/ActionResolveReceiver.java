/*
 * Reacts to a broadcast for the risk screen. When that screen has no pending actions it refreshes
 * the risk list; otherwise it hands the first pending item to resolveAction. Each broadcast
 * therefore deals with at most one item.
 */
package com.lorlebex.antivirus.ui.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorlebex.antivirus.data.ScanItem;

final class ActionResolveReceiver extends BroadcastReceiver {
    final RiskFragment screen;

    private ActionResolveReceiver(RiskFragment screen) {

        this.screen = screen;
    }

    ActionResolveReceiver(RiskFragment screen, byte unused) {
        this(screen);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        try {
            Log.w("AV", "Resolve action = " + intent.getAction());

            // An empty queue means there is nothing left to resolve, so the risks are refreshed
            // instead.
            if(screen.pendingActions.size() == 0) {
                screen.refreshRisks(screen.layoutInflater, false);
            } else {
                ScanItem item = screen.pendingActions.get(0);
                screen.resolveAction(item);
            }
        } catch (Exception ex) {
            // errors while resolving are ignored
        }

    }
}
