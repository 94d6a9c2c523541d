/*
 * Marks each selected app in the app manager as trusted, also sets its local flag when it has any
 * payment risk entries, saves each one through the AV manager, and reloads the list only when at
 * least one app was changed.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ScannedApp;

final class SelectAllClickListener implements View.OnClickListener {
    final FragmentAppManager fragment;

    SelectAllClickListener(FragmentAppManager fragmentAppManager) {
        this.fragment = fragmentAppManager;
    }

    @Override
    public final void onClick(View view) {
        boolean remove = false;
        for (ScannedApp appInfo : this.fragment.apps) {
            if (appInfo.isSelected()) {
                appInfo.setTrusted(true);
                // getPaymentRisk must return an array, not null; an empty array leaves the local
                // flag unchanged.
                if (appInfo.getPaymentRisk().length > 0) {
                    appInfo.setLocal(true);
                }
                AntivirusApp.getAvManager().updateApp(appInfo);
                remove = true;
            }
        }
        if (remove) {
            this.fragment.loadApps();
        }
    }
}
