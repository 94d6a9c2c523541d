/*
 * Dismisses the overlay and opens ActivityLevel1 at the fragment index passed in when clicked. The
 * stop flag is stored, the service stopped and the overlay removed before the activity starts,
 * with the overlay service itself as the context.
 */
package com.lorlebex.antivirus.service;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.ui.screen.ActivityLevel1;
import com.lorlebex.antivirus.utils.Prefs;

final class OverlayDetailClickListener
        implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View paramView) {
        Prefs.setBoolean("OVERLAY_STOP_ITSELF", true);
        screen.stopSelf();
        screen.removeOverlay();
        Intent intent = new Intent(screen, ActivityLevel1.class);
        intent.putExtra("pref_key_current_fragment_index", screenIndex);
        intent.setFlags(335544320);
        screen.startActivity(intent);
    }

    OverlayDetailClickListener(ServiceOverlayScreen serviceoverlayscreen, int i) {
        screen = serviceoverlayscreen;
        screenIndex = i;
    }

    final ServiceOverlayScreen screen;
    final int screenIndex;
}
