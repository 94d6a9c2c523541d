/*
 * Cancel button of the virus screen's ignore-confirmation dialog: it calls b_2.a with the
 * fragment's activity and a fixed label, then cancels the dialog without changing anything else.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.f.a.b_2;
import com.lorlebex.antivirus.ui.common.UniversalDialog;

final class IgnoreCancelListener implements View.OnClickListener {
    final VirusFragment fragment;
    final UniversalDialog dialog;

    IgnoreCancelListener(VirusFragment virusFragment, UniversalDialog universalDialog) {
        this.fragment = virusFragment;
        this.dialog = universalDialog;
    }

    @Override
    public final void onClick(View view) {
        b_2.a(this.fragment.activity, "FragmentVirus_ignoreConfirmDialog_CancelButton");
        this.dialog.cancel();
    }
}
