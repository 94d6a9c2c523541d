/*
 * Click handler for the OK button of the usage-access prompt: it closes the dialog and opens the
 * system usage-access settings screen from the given fragment.
 */
package com.lorlebex.antivirus.utils;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lorlebex.antivirus.ui.common.UniversalDialog;

final class UsageAccessClickListener implements View.OnClickListener {
    final UniversalDialog dialog;
    final Fragment fragment;
    final int requestCode;

    UsageAccessClickListener(UniversalDialog dialog, Fragment fragment, int requestCode) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
        // Starting from the fragment rather than the activity routes the result to that fragment's
        // onActivityResult with the stored requestCode.
        fragment.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),requestCode);
    }
}
