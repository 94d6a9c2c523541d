/*
 * Click handler bound to one scanned app's row action on the adware screen; a click hands that app
 * straight to the screen's uninstallPackage, bypassing the pendingRemovals queue.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.lorlebex.antivirus.data.ScannedApp;

final class AppItemActionListener implements View.OnClickListener {
    final AdwareScreen fragment;
    final ScannedApp appInfo;

    AppItemActionListener(AdwareScreen adwareScreen, ScannedApp scannedApp) {
        this.fragment = adwareScreen;
        this.appInfo = scannedApp;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.uninstallPackage(this.appInfo);
    }
}
