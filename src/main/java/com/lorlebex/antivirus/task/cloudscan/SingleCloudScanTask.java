/*
 * Checks a given set of apps against the cloud scanner in a single query and reports what it
 * finds. The apps come from the SingleScanEvent when the task is built; run queries, parses the
 * result into those AppInfo objects, and hands them to the manager with replaceAppInfos. It then
 * sets the event's payment, adware and virus flags from each app, recounts the three risk types
 * across all stored apps, and posts the event marked consumed. Any exception still posts the event
 * marked consumed, with whatever flags were set before the failure.
 */
package com.lorlebex.antivirus.task.cloudscan;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.cloudscan.AppInfo;
import com.lorlebex.cloudscan.CloudScanPropertiesConfig;
import com.lorlebex.cloudscan.Scanner;

import io.lanwa.antivirus.R;

import java.util.Arrays;
import java.util.List;

public final class SingleCloudScanTask extends BaseTask {

    private List<AppInfo> appInfos;

    public SingleCloudScanTask(SingleScanEvent paramSingleScanEvent) {
        this.event = paramSingleScanEvent;
        this.taskName = "SingleCloudScanTask";
        // The list is read once, here, so setAppInfos must be called on the event before the task
        // is created.
        this.appInfos = ((SingleScanEvent) this.event).getAppInfos();
    }

    @Override
    public final void run() {
        try {
            Scanner scanner = new Scanner(
                    new CloudScanPropertiesConfig(AntivirusApp.getAppContext(), R.raw.cloudscanconfig),
                    AntivirusApp.getAppContext());
            String deviceId = CommonUtils.getDeviceId2();
            StringBuilder localStringBuilder = new StringBuilder();
            localStringBuilder.append("deviceId: ").append(deviceId);

            // All apps go in one query, unlike the full scan, which queries one app at a time.
            String result = scanner.queryLorleBex(deviceId, this.appInfos);
            localStringBuilder = new StringBuilder();
            localStringBuilder.append("return in single check: ").append(result);
            scanner.parseQueryResult(this.appInfos, result);
            // The parsed AppInfo objects replace the manager's stored entries for these apps.
            if (this.appInfos != null) {
                List<AppInfo> appInfos = this.appInfos;
                AntivirusApp.getAvManager().replaceAppInfos(appInfos);
            }

            for (AppInfo appInfo : this.appInfos) {
                localStringBuilder = new StringBuilder();
                localStringBuilder.append(appInfo.getAppType()).append(" ").append(Arrays.toString(appInfo.getPaymentRisk()));

                // The payment flag is set for every app in turn, so it reflects only the last app:
                // for [risky, clean] it ends false.
                if (appInfo.getPaymentRisk().length == 0) {
                    ((SingleScanEvent) this.event).setPaymentRisk(false);
                } else {
                    ((SingleScanEvent) this.event).setPaymentRisk(true);
                }

                // A score of exactly 7 counts as adware and 8 or more as virus; for each, the
                // app's summary becomes the event text, and a later match overwrites an earlier
                // one.
                if (appInfo.getScore() == 7) {
                    ((SingleScanEvent) this.event).setAdware(true);
                    this.event.setText(Arrays.toString(appInfo.getSummary()));
                }

                if (appInfo.getScore() >= 8) {
                    ((SingleScanEvent) this.event).setVirus(true);
                    this.event.setText(Arrays.toString(appInfo.getSummary()));
                }
            }


            // Counts cover every stored app, not just the ones scanned here. Unlike the full scan,
            // a risk item is inserted only when its count is above 0.
            int count = AntivirusApp.getAvManager().getDangerousApps(8).size();
            if (count > 0) {
                RiskItem riskItem = new RiskItem(RiskType.Virus, String.valueOf(count), AntivirusApp.getAppContext().getString(R.string.risk_desc_risky_apps));
                AntivirusApp.getAvManager().insertRisk(riskItem);
            } else {
                AntivirusApp.getAvManager().resolveRisk(RiskType.Virus);
            }

            int paycount = AntivirusApp.getAvManager().countPaymentRiskApps();
            if (paycount > 0) {
                RiskItem payRiskItem = new RiskItem(RiskType.Payment, String.valueOf(paycount), AntivirusApp.getAppContext().getString(R.string.risk_desc_payment));
                AntivirusApp.getAvManager().insertRisk(payRiskItem);

            } else if (paycount == 0) {
                AntivirusApp.getAvManager().resolveRisk(RiskType.Payment);
            }

            int adcount = AntivirusApp.getAvManager().getRiskScoreSevenApps(7).size();
            if (adcount > 0) {
                RiskItem adRiskItem = new RiskItem(RiskType.Adware, String.valueOf(adcount) + " " + AntivirusApp.getAppContext().getString(R.string.adware_found), AntivirusApp.getAppContext().getString(R.string.adware_carriers));
                AntivirusApp.getAvManager().insertRisk(adRiskItem);
            } else if (adcount == 0) {
                AntivirusApp.getAvManager().resolveRisk(RiskType.Adware);
            }

            this.event.markConsumed(true);
            // This text replaces any summary text set in the loop and reports only the virus
            // count.
            String str = "found " + AntivirusApp.getAvManager().getDangerousApps(8).size() + " virus";
            this.event.setText(str);
            postResult(this.event);

            return;

        } catch (Exception localException) {
            this.event.markConsumed(true);
            postResult(this.event);
        }

    }
}
