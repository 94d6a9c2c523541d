/*
 * Sends one cloud lookup for every app info kept in Prefs, parses the answer into those same
 * objects and saves them back. It then recounts virus apps (query 8), payment-risk apps and adware
 * apps (query 7), inserting each risk with its count and resolving it when the count is zero. The
 * task registers itself with the manager before scanning and is marked DONE only after the result
 * event is posted. Any exception jumps to the catch, which posts the event as finished with a
 * zero-virus message and leaves the task state unchanged.
 */
package com.lorlebex.antivirus.task.cloudscan;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskState;
import com.lorlebex.antivirus.utils.AppUtils;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.cloudscan.AppInfo;
import com.lorlebex.cloudscan.CloudScanPropertiesConfig;
import com.lorlebex.cloudscan.Scanner;

import io.lanwa.antivirus.R;

import java.util.List;

/**
 * Queries all stored apps in one cloud request, saves the results and refreshes the three risk
 * types.
 */
public final class CloudScanEventTask extends BaseTask  {

    public CloudScanEventTask(CloudScanEventPayload cloudScanEventPayload) {
        event = cloudScanEventPayload;
        taskName = "CloudScanTask";
    }

    @Override
    public void run() {
        try {
            AppUtils.logBanner("Cloud Scan Start");

            // Pairs with updateTask near the end; an exception between them skips that update.
            AntivirusApp.getAvManager().insertTask(this);

            Scanner scanner = new Scanner(new CloudScanPropertiesConfig(AntivirusApp.getAppContext(), R.raw.cloudscanconfig), AntivirusApp.getAppContext());

            String result;
            List<AppInfo> appInfos = Prefs.getAppInfos();

            String deviceId = CommonUtils.getDeviceId2();
            StringBuilder sb = new StringBuilder();
            sb.append("deviceId: ").append(deviceId);

            // A single request for the whole list, so no per-app progress is posted.
            result = scanner.queryLorleBex(deviceId, appInfos);
            sb = new StringBuilder();
            sb.append("return: ").append(result);
            // Fills the scan results into the same AppInfo objects, which are then saved.
            scanner.parseQueryResult(appInfos, result);

            // Saved only when Prefs returned a list.
            if (appInfos != null) {
                Prefs.saveAppInfos(appInfos);
            }

            // RiskType virus
            int virusCount = AntivirusApp.getAvManager().getDangerousApps(8).size();
            // Inserted with its count even when it is zero, and then resolved right after, so a
            // zero count still ends resolved.
            RiskItem virusRiskItem = new RiskItem(RiskType.Virus, String.valueOf(virusCount), AntivirusApp.getAppContext().getString(R.string.risk_desc_risky_apps));
            AntivirusApp.getAvManager().insertRisk(virusRiskItem);
            if (virusCount <= 0) {
                AntivirusApp.getAvManager().resolveRisk(RiskType.Virus);
            }


            // RiskType Payment
            int paymentRiskCount = AntivirusApp.getAvManager().countPaymentRiskApps();
            RiskItem paymentRiskItem = new RiskItem(RiskType.Payment, String.valueOf(paymentRiskCount), AntivirusApp.getAppContext().getString(R.string.risk_desc_payment));
            AntivirusApp.getAvManager().insertRisk(paymentRiskItem);
            // A positive count leaves the inserted risk in place; only zero resolves it.
            if (paymentRiskCount > 0) {
            } else if (paymentRiskCount == 0) {
                AntivirusApp.getAvManager().resolveRisk(RiskType.Payment);
            }

            // RiskType Adware
            int adwareCount = AntivirusApp.getAvManager().getRiskScoreSevenApps(7).size();
            // The title joins the count and the adware_found text, for example "3 " followed by
            // that string.
            RiskItem adwareRiskItem = new RiskItem(RiskType.Adware, String.valueOf(adwareCount) + " " + AntivirusApp.getAppContext().getString(R.string.adware_found), AntivirusApp.getAppContext().getString(R.string.adware_carriers));
            AntivirusApp.getAvManager().insertRisk(adwareRiskItem);
            if (adwareCount > 0) {
            } else if (adwareCount == 0) {
                AntivirusApp.getAvManager().resolveRisk(RiskType.Adware);
            }

            event.markConsumed(true);
            // Counted again, after the stored results were updated.
            String str = "Cloud found " + AntivirusApp.getAvManager().getDangerousApps(8).size() + " virus";
            event.setText(str);
            postResult(event);

            // Set before updateTask, which receives this task with its new state.
            this.state = TaskState.DONE;
            AntivirusApp.getAvManager().updateTask(this);

            AppUtils.logBanner("Cloud Scan Finish");
        } catch (Exception e) {
            // Reached on any failure above, including the query or the parse; the message reports
            // zero whatever was found, and the task is not marked DONE.
            event.markConsumed(true);

            String str = "Cloud found 0 virus";
            event.setText(str);
            postResult(event);
        }
    }

}
