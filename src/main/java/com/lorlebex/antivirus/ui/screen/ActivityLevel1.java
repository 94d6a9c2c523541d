/*
 * Chooses the first screen when ActivityMain.onCreate calls initScreen: the intent extra wins,
 * then the CurrentFragment value saved by onSaveInstanceState, then the stored preference, which
 * defaults to 0.
 */
package com.lorlebex.antivirus.ui.screen;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.lorlebex.antivirus.utils.Prefs;

public class ActivityLevel1 extends ActivityMain {

    @Override
    protected final void initScreen(Bundle savedInstanceState, Toolbar toolbar) {
        this.currentScreenIndex = getIntent().getIntExtra("pref_key_current_fragment_index", -1);
        if (this.currentScreenIndex == -1) {
            if (savedInstanceState == null) {
                // Read from Prefs
                this.currentScreenIndex = Prefs.getInt2("pref_key_current_fragment_index", 0);
            } else {
                // read from save instance state
                this.currentScreenIndex = savedInstanceState.getInt("CurrentFragment");
            }
        }

        // The index goes straight into AppScreen.values(), so it must be a valid ordinal.
        this.showScreen(AppScreen.values()[this.currentScreenIndex]);
    }
}
