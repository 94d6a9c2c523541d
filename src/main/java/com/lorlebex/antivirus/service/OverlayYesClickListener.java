/*
 * On click, white-lists the given package name with the AV manager, then dismisses the overlay.
 * The stop flag goes to Prefs first, then the service is stopped and the overlay views removed.
 */
package com.lorlebex.antivirus.service;

import android.view.View;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.utils.Prefs;

final class OverlayYesClickListener
        implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View paramView) {
        AntivirusApp.getAvManager().insertWhiteListDomain(packageName);
        Prefs.setBoolean("OVERLAY_STOP_ITSELF", true);
        screen.stopSelf();
        screen.removeOverlay();
    }

    OverlayYesClickListener(ServiceOverlayScreen serviceoverlayscreen, String s) {
        screen = serviceoverlayscreen;
        packageName = s;
    }

    final ServiceOverlayScreen screen;
    final String packageName;
}
