/*
 * Checks whether the device is rooted, keeps the stored Root risk in step with the answer, and
 * posts the result on the request. A rooted device inserts a Root risk with a localized title and
 * description. Otherwise the Root risk is resolved.
 */
package com.lorlebex.antivirus.task.rootcheck;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.AppUtils;

import io.lanwa.antivirus.R;

/**
 * 用于后台检查root是否存在
 */
public final class RootedCheckTask extends BaseTask {

    public RootedCheckTask(RootedCheckRequest req) {
        event = req;
        taskName = "RootedCheckTask";
    }

    @Override
    public void run() {
        boolean isRooted = AppUtils.isDeviceRooted();
        StringBuilder isrooted = new StringBuilder().append("isRooted = ").append(isRooted);

        // This runs on every check, so the risk list follows the latest result in both directions.
        if(isRooted){
            RiskItem itemRoot = new RiskItem(RiskType.Root, AntivirusApp.getAppContext().getString(R.string.risk_title_root), AntivirusApp.getAppContext().getString(R.string.risk_desc_root));
            AntivirusApp.getAvManager().insertRisk(itemRoot);
        } else {
            AntivirusApp.getAvManager().resolveRisk(RiskType.Root);
        }


        ((RootedCheckRequest) event).setRooted(isRooted);

        event.markConsumed(true);
        // The text reads, for example, "isRooted: true".
        event.setText("isRooted: " + isRooted);

        postResult(event);

    }
}
