/*
 * Cancel-button handler for a DeviceFragment dialog: it finishes the fragment's activity and then
 * cancels the dialog, so dismissing the dialog also leaves the device screen.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.lorlebex.antivirus.ui.common.UniversalDialog;

final class CancelDialogClickListener implements View.OnClickListener {
    final DeviceFragment fragment;
    final UniversalDialog dialog;

    CancelDialogClickListener(DeviceFragment fragment, UniversalDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.fragment.activity.finish();
        this.dialog.cancel();
    }
}
