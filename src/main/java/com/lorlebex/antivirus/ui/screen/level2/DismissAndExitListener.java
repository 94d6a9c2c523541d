package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.View.OnClickListener;

import com.lorlebex.antivirus.ui.common.UniversalDialog;

/**
 * Uses dismiss rather than cancel, so no cancel listener on the dialog runs before the activity
 * finishes.
 */
final class DismissAndExitListener implements OnClickListener {

    final DeviceFragment screen;
    final UniversalDialog dialog;

    DismissAndExitListener(DeviceFragment screen, UniversalDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        screen.activity.finish();
    }
}
