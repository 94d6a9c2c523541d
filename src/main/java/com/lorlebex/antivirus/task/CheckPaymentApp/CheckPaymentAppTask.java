package com.lorlebex.antivirus.task.CheckPaymentApp;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.task.BaseTask;

/**
 * Looks up the foreground package and fills in the type and risk of its event. Chrome is skipped
 * and no event is posted for it.
 */
public final class CheckPaymentAppTask extends BaseTask {

    public CheckPaymentAppTask(PaymentAppEvent ev) {
        this.event = ev;
        this.taskName = "CheckPaymentAppTask";
    }

    @Override
    public final void run() {
        String name = ((PaymentAppEvent) event).getPackageName();

        ScannedApp app = AntivirusApp.getAvManager().getApp(name);
        // The name is compared ignoring case.
        if (!name.equalsIgnoreCase("com.android.chrome")) {
            if (app != null) {
                if (app != null && app.getAppType() == 1) {
                    ((PaymentAppEvent) event).setAppType(1);
                    // Risky when the app has at least one payment risk entry; an empty array means
                    // not risky.
                    if (app.getPaymentRisk().length == 0) {
                        ((PaymentAppEvent) event).setRisky(false);
                    } else {
                        ((PaymentAppEvent) event).setRisky(true);
                    }

                } else {
                    ((PaymentAppEvent) event).setAppType(0);
                }
            }

            ((PaymentAppEvent) event).setPackageName(name);

            // Marked consumed, because the service ignores events that are not consumed.
            event.markConsumed(true);
            postResult(event);
        }

    }
}
