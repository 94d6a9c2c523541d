package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.lorlebex.antivirus.ui.common.UniversalDialog;

/**
 * Opens the location settings screen.
 */
final class LocationSettingsListener implements OnClickListener {

    final DeviceFragment screen;
    final UniversalDialog dialog;

    LocationSettingsListener(DeviceFragment screen, UniversalDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        screen.startActivity(settingsIntent);
    }
}
