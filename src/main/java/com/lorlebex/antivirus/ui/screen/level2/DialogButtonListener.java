/*
 * Button handler for a BackupFragment dialog. It always dismisses the dialog, and only when built
 * with action 2 does it also call resetDefaultSmsApp; any other action value just closes the
 * dialog.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.lorlebex.antivirus.ui.common.UniversalDialog;

final class DialogButtonListener implements View.OnClickListener {
    final BackupFragment fragment;
    final UniversalDialog dialog;
    final int action;

    DialogButtonListener(BackupFragment fragment, UniversalDialog dialog, int action) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.action = action;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
        if (this.action == 2) {
            this.fragment.resetDefaultSmsApp();
        }
    }
}
