package com.lorlebex.antivirus.task.riskpayment;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;

import io.lanwa.antivirus.R;

public final class FindRiskPaymentTask extends BaseTask {

    public FindRiskPaymentTask(RiskPaymentData event) {
        this.event = event;
        taskName = "FindRiskPaymentAppTask";
    }

    @Override
    public final void run() {
        // The count of risky payment apps drives both the risk item and the event flag.
        int count = AntivirusApp.getAvManager().countPaymentRiskApps();

        RiskItem item =
                new RiskItem(
                        RiskType.Payment,
                        String.valueOf(count),
                        AntivirusApp.getAppContext().getString(R.string.risk_desc_payment)
                );
        // The item is always added first, then removed again when the count is 0, so no payment
        // item is left for a count of zero.
        AntivirusApp.getAvManager().insertRisk(item);

        if (count <= 0 && count == 0) {
            AntivirusApp.getAvManager().resolveRisk(RiskType.Payment);
        }

        ((RiskPaymentData)event).setRisky(count > 0);

        // Unlike the other tasks, the state is not set to FINISHED here.
        event.setText("RiskyPaymentApp: " + count);
        event.markConsumed(true);
        postResult(event);
    }
}
