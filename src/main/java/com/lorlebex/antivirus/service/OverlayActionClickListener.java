/*
 * Dismisses the overlay and opens the second-level screen at a chosen fragment when its view is
 * clicked. The click stores the stop flag in Prefs, stops the overlay service and removes its
 * views, then starts ActivityLevel2 with the fragment index given at construction.
 */
package com.lorlebex.antivirus.service;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;
import com.lorlebex.antivirus.utils.Prefs;

final class OverlayActionClickListener
        implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View paramView) {
        Prefs.setBoolean("OVERLAY_STOP_ITSELF", true);
        screen.stopSelf();
        screen.removeOverlay();
        Intent intent = new Intent(screen, ActivityLevel2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pref_key_current_fragment_index", screenIndex);
        // setFlags replaces the value set two lines above, so the intent starts with both NEW_TASK
        // and CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        screen.startActivity(intent);
    }

    OverlayActionClickListener(ServiceOverlayScreen serviceoverlayscreen, int i) {
        screen = serviceoverlayscreen;
        screenIndex = i;
    }

    final ServiceOverlayScreen screen;
    final int screenIndex;
}
