/*
 * Row-body click handler that uninstalls one flagged app directly through uninstallApp. It ignores
 * the checkbox state and does not touch the pendingUninstalls queue.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.lorlebex.antivirus.data.ScannedApp;

final class VirusRiskItemClickListener implements View.OnClickListener {
    final VirusFragment fragment;
    final ScannedApp app;

    VirusRiskItemClickListener(VirusFragment virusFragment, ScannedApp scannedApp) {
        fragment = virusFragment;
        app = scannedApp;
    }
    @Override
    public void onClick(View view) {
        com.f.a.b_2.a(fragment.activity, "FragmentMyAccount_RiskContainerClick");
        fragment.uninstallApp(app);
    }
}
