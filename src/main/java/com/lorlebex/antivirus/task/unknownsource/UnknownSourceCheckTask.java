package com.lorlebex.antivirus.task.unknownsource;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.AppUtils;

import io.lanwa.antivirus.R;

/**
 * Checks whether apps from unknown sources may be installed and keeps the UnknownSource risk in
 * step with it.
 */
public final class UnknownSourceCheckTask extends BaseTask {

    public UnknownSourceCheckTask(UnknownSourceCheckData data) {
        event = data;
        taskName = "UnknownSourceCheckTask";
    }

    @Override
    public void run() {
        boolean found = AppUtils.isUnknownSourcesEnabled(AntivirusApp.getAppContext());
        if (found) {
            AntivirusApp.getAvManager().insertRisk(new RiskItem(RiskType.UnknownSource,
                    AntivirusApp.getAppContext().getString(R.string.risk_title_unknown_source),
                    AntivirusApp.getAppContext().getString(R.string.risk_desc_unknown_source)));
        } else {
            AntivirusApp.getAvManager().resolveRisk(RiskType.UnknownSource);
        }
        ((UnknownSourceCheckData) event).enabled = found;
        event.markConsumed(true);
        event.setText("enabled: " + found);
        postResult(event);
    }
}
