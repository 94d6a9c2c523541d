package com.lorlebex.antivirus.task.stagefright;

import android.os.Build;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;

import io.lanwa.antivirus.R;

/**
 * Runs the Stagefright check and keeps the StageFright risk in step with it: systems before
 * Android 6.0 carry no security patch level and are taken as exposed.
 */
public final class StageFrightCheckTask extends BaseTask {

    public StageFrightCheckTask(StageFrightCheckData data) {
        event = data;
        taskName = "StageFrightCheckTask";
    }

    @Override
    public void run() {
        boolean found = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        if (found) {
            AntivirusApp.getAvManager().insertRisk(new RiskItem(RiskType.StageFright,
                    AntivirusApp.getAppContext().getString(R.string.risk_title_stagefright),
                    AntivirusApp.getAppContext().getString(R.string.risk_desc_stagefright)));
        } else {
            AntivirusApp.getAvManager().resolveRisk(RiskType.StageFright);
        }
        ((StageFrightCheckData) event).vulnerable = found;
        event.markConsumed(true);
        event.setText("vulnerable: " + found);
        postResult(event);
    }
}
