/*
 * Broadcast receiver for the virus screen: on each broadcast it refreshes the virus list only if
 * the fragment's resumed flag is set, then calls CommonUtils.addDiamonds(3).
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlebex.antivirus.utils.CommonUtils;

final class VirusScanReceiver extends BroadcastReceiver {
    final VirusFragment fragment;

    private VirusScanReceiver(VirusFragment virusFragment) {
        this.fragment = virusFragment;
    }

    /**
     * The byte argument is ignored; it only gives this package-visible constructor a signature
     * distinct from the private one.
     */
    VirusScanReceiver(VirusFragment virusFragment, byte unused) {
        this(virusFragment);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            // An exception from the refresh or addDiamonds is swallowed and clears resumed, so
            // later broadcasts skip the refresh until the flag is set again.
            if (this.fragment.resumed) {
                this.fragment.refreshVirusList();
            } else {
                this.fragment.resumed = false;
            }
            CommonUtils.addDiamonds(3);
        } catch (Exception e) {
            this.fragment.resumed = false;
        }
    }
}
