/*
 * Click handler that cancels the UniversalDialog it was built with; AccountUtils uses it as the
 * Cancel button of the usage-access prompt.
 */
package com.lorlebex.antivirus.utils;

import android.view.View;

import com.lorlebex.antivirus.ui.common.UniversalDialog;

final class CancelClickListener implements View.OnClickListener {
    final UniversalDialog dialog;

    CancelClickListener(UniversalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
