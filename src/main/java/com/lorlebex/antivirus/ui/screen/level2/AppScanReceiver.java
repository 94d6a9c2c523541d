/*
 * Broadcast receiver for the adware screen: on each broadcast it refreshes the screen's list only
 * if listLoaded is set, then calls CommonUtils.addDiamonds(3).
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlebex.antivirus.utils.CommonUtils;

final class AppScanReceiver extends BroadcastReceiver {
    final AdwareScreen fragment;

    private AppScanReceiver(AdwareScreen adwareScreen) {
        this.fragment = adwareScreen;
    }

    /**
     * The byte argument is ignored; it only gives this package-visible constructor a signature
     * distinct from the private one.
     */
    AppScanReceiver(AdwareScreen adwareScreen, byte unused) {
        this(adwareScreen);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // An exception from the refresh or addDiamonds is swallowed and clears listLoaded, so
            // later broadcasts skip the refresh until the flag is set again.
            if (this.fragment.listLoaded) {
                this.fragment.refreshList();
            } else {
                this.fragment.listLoaded = false;
            }
            CommonUtils.addDiamonds(3);
        } catch (Exception e) {
            this.fragment.listLoaded = false;
        }
    }
}
