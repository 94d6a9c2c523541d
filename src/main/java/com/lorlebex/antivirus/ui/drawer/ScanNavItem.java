/*
 * A drawer entry that first calls deleteTask("CloudScanTask") on the app's AV manager, then opens
 * ActivityLevel1 on the scan screen, passing its ordinal under pref_key_current_fragment_index.
 */
package com.lorlebex.antivirus.ui.drawer;

import android.content.Context;
import android.content.Intent;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.ui.screen.ActivityLevel1;
import com.lorlebex.antivirus.ui.screen.AppScreen;

import io.lanwa.antivirus.R;

public final class ScanNavItem extends NavItem {

    public ScanNavItem(String paramString, int paramInt) {
        super(paramString, R.drawable.selector_menu_icon_scan_sd);
    }

    @Override
    public final void launch(Context paramContext) {
        AntivirusApp.getAvManager().deleteTask("CloudScanTask");
        Intent localIntent = new Intent(paramContext, ActivityLevel1.class);
        localIntent.putExtra("pref_key_current_fragment_index", AppScreen.ScanScreen.ordinal());
        // 268468224 is FLAG_ACTIVITY_NEW_TASK combined with FLAG_ACTIVITY_CLEAR_TASK, so the scan
        // activity starts as the root of a cleared task.
        localIntent.setFlags(268468224);
        paramContext.startActivity(localIntent);
    }
}
