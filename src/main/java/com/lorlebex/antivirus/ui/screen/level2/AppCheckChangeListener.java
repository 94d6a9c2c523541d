/*
 * Keeps one scanned app's selected flag in step with its checkbox on the adware screen;
 * RemoveSelectedClickListener later reads that flag to queue apps for removal, and the clicked
 * view must be a CheckBox.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.widget.CheckBox;

import com.lorlebex.antivirus.data.ScannedApp;

final class AppCheckChangeListener implements View.OnClickListener {
    final AdwareScreen fragment;
    final ScannedApp appInfo;

    AppCheckChangeListener(AdwareScreen adwareScreen, ScannedApp scannedApp) {
        this.fragment = adwareScreen;
        this.appInfo = scannedApp;
    }

    @Override
    public final void onClick(View view) {
        if (((CheckBox) view).isChecked()) {
            this.appInfo.setSelected(true);
        } else {
            this.appInfo.setSelected(false);
        }
    }
}
