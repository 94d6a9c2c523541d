/*
 * Keeps a ScannedApp's selected flag in step with its row checkbox. The uninstall and ignore
 * listeners read that flag to decide which apps to act on.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.widget.CheckBox;

import com.lorlebex.antivirus.data.ScannedApp;

final class VirusCheckBoxListener implements View.OnClickListener {
    final VirusFragment fragment;
    final ScannedApp app;

    VirusCheckBoxListener(VirusFragment virusFragment, ScannedApp scannedApp) {
        fragment = virusFragment;
        app = scannedApp;
    }


    @Override
    public void onClick(View view) {
        // The click has already toggled the box, so isChecked reports the new state.
        CheckBox checkBox = ((CheckBox)view);

        if(checkBox.isChecked()){
            app.setSelected(true);
        }else{
            app.setSelected(false);
        }
    }
}
