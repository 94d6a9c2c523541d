package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.View.OnClickListener;

import com.lorlebex.antivirus.ui.common.UniversalDialog;

/**
 * Dismisses dialog and then finishes the activity.
 */
final class CancelAndExitListener implements OnClickListener {

    final DeviceFragment screen;
    final UniversalDialog dialog;

    CancelAndExitListener(DeviceFragment screen, UniversalDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        screen.activity.finish();
    }
}
