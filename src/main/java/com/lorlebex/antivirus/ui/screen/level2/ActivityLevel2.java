/*
 * Second-level screen that puts a back button in the toolbar and decides which AppScreen to show.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

public class ActivityLevel2 extends ActivityMain {

    @Override
    protected final void initScreen(Bundle savedInstanceState, Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.btn_back_main);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        // The intent extra takes priority, with -1 meaning it is absent. On a fresh start the
        // stored preference is used, defaulting to VirusScreen; a recreated activity uses its
        // saved CurrentFragment.
        currentScreenIndex = getIntent().getIntExtra("pref_key_current_fragment_index", -1);
        if (currentScreenIndex == -1) {
            if (savedInstanceState == null) {
                currentScreenIndex = Prefs.getInt2("pref_key_current_fragment_index", AppScreen.VirusScreen.ordinal());
            } else {
                currentScreenIndex = savedInstanceState.getInt("CurrentFragment");
            }
        }
        // The index must lie within AppScreen.values(), or the array lookup throws.
        showScreen(AppScreen.values()[currentScreenIndex]);
    }
}
