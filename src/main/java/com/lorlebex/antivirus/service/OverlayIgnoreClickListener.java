/*
 * On click, adds the flagged package to the white list through the AV manager. It then stores the
 * stop flag, stops the overlay service and removes its views, in the same order as the other
 * dismiss listeners.
 */
package com.lorlebex.antivirus.service;

import android.view.View;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.utils.Prefs;

final class OverlayIgnoreClickListener
        implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View paramView) {
        AntivirusApp.getAvManager().insertWhiteListDomain(packageName);
        Prefs.setBoolean("OVERLAY_STOP_ITSELF", true);
        screen.stopSelf();
        screen.removeOverlay();
    }

    OverlayIgnoreClickListener(ServiceOverlayScreen serviceoverlayscreen, String s) {
        screen = serviceoverlayscreen;
        packageName = s;
    }

    final ServiceOverlayScreen screen;
    final String packageName;
}
