package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.View.OnClickListener;

import com.f.a.b_2;
import com.lorlebex.antivirus.ui.common.UniversalDialog;

/**
 * Logs the cancel event, then closes the wipe dialog without sending any command.
 */
final class WipeDialogCancelListener implements OnClickListener {

    final DeviceFragment screen;
    final UniversalDialog dialog;

    WipeDialogCancelListener(DeviceFragment screen, UniversalDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        b_2.a(screen.activity, "FragmentDevice_WipeButton_CancelButton");
        dialog.cancel();
    }
}
