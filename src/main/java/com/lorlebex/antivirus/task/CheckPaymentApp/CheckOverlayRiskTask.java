package com.lorlebex.antivirus.task.CheckPaymentApp;

import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.CommonUtils;

/**
 * Checks overlay permission, then posts its event as consumed with text "checkPaymentOverLayRisk".
 */
public final class CheckOverlayRiskTask extends BaseTask {

    public CheckOverlayRiskTask(OverlayRiskEvent ev) {
        this.event = ev;
        this.taskName = "CheckOverLayRiskTask";
    }

    @Override
    public final void run() {
        CommonUtils.checkOverlayPermission();
        event.setText("checkPaymentOverLayRisk");
        event.markConsumed(true);
        postResult(event);
    }
}
