package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.View.OnClickListener;

import com.f.a.b_2;
import com.lorlebex.antivirus.ui.common.ConfirmDialog;

/**
 * Logs the cancel event, then closes the lock dialog without sending any command.
 */
final class LockDialogCancelListener implements OnClickListener {

    final DeviceFragment screen;
    final ConfirmDialog dialog;

    LockDialogCancelListener(DeviceFragment screen, ConfirmDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        b_2.a(screen.activity, "FragmentDevice_lockDialog_CancelButton");
        dialog.cancel();
    }
}
