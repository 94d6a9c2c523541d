/*
 * Runs a cloud scan over the app infos stored in Prefs and then rebuilds the three cloud risk
 * entries. run registers the task with the manager, queries the scanner one app at a time, saves
 * each parsed result back to Prefs, and posts the shared CloudScanProcessEvent with progress and
 * the current app label. After the loop it recounts virus, payment and adware apps, inserts a risk
 * item for each type, and resolves any type whose count is zero. It finishes by posting the event
 * marked consumed and updating the task as DONE.
 */
package com.lorlebex.antivirus.task.cloudscan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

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

import java.util.ArrayList;
import java.util.List;

public final class CloudScanResultEvent extends BaseTask {

    /**
     * Apps whose stored info is brought up to date before the scan starts.
     */
    public List<AppInfo> scanResult = new ArrayList<>();

    public CloudScanResultEvent(CloudScanProcessEvent cloudScanProcessEvent) {
        event = cloudScanProcessEvent;
        taskName = "CloudScanProcessTask";
    }

    @Override
    public void run() {
        AppUtils.logBanner("Cloud Scan Start");

        // The task is registered before any work starts; updateTask at the end records the DONE
        // state on the same object.
        AntivirusApp.getAvManager().insertTask(this);

        Scanner scanner = new Scanner(new CloudScanPropertiesConfig(AntivirusApp.getAppContext(), R.raw.cloudscanconfig), AntivirusApp.getAppContext());

        String result;
        List<AppInfo> appInfos = Prefs.getAppInfos();

        String deviceId = CommonUtils.getDeviceId2();
        StringBuilder sb = new StringBuilder();
        sb.append("deviceId: ").append(deviceId);

        for (int i = 0; i < appInfos.size(); i++) {

            // A cancel makes every remaining iteration skip its query and post, but the risk
            // summary after the loop still runs.
            if (((CloudScanProcessEvent) event).isCancelled()) {
                continue;
            }

            // Each query wraps a single app, so results are saved and progress is posted app by
            // app.
            List<AppInfo> tmpList = new ArrayList<>();
            tmpList.add(appInfos.get(i));

            sb = new StringBuilder();
            sb.append("i = ").append(i);

           result = scanner.queryLorleBex(deviceId, tmpList);
            sb = new StringBuilder();
            sb.append("return: ").append(result);
            // The parse is applied to the same one-item list that was queried, and that list is
            // what gets saved to Prefs.
            scanner.parseQueryResult(tmpList, result);
            if (tmpList != null) {
                Prefs.saveAppInfos(tmpList);
            }

            //sending intermediate result to the event/event bus
            ((CloudScanProcessEvent) event).progress = i * 100 / appInfos.size();

            try {
                // If the package is not found, currentAppName keeps its previous value and the
                // event is still posted below.
                ApplicationInfo applicationInfo = AntivirusApp.getAppContext().getPackageManager().getApplicationInfo(appInfos.get(i).getPackageName(), 0);

                String s = applicationInfo != null ? (String) AntivirusApp.getAppContext().getPackageManager().getApplicationLabel(applicationInfo) : "(unknown)";
                ((CloudScanProcessEvent) event).currentAppName = s;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            postResult(event);
        }


        // RiskType virus
        int virusCount = AntivirusApp.getAvManager().getDangerousApps(8).size();
        // The virus item is inserted even when the count is 0, and then resolved right away.
        RiskItem riskItem = new RiskItem(RiskType.Virus, String.valueOf(virusCount), AntivirusApp.getAppContext().getString(R.string.risk_desc_risky_apps));
        AntivirusApp.getAvManager().insertRisk(riskItem);
        if (virusCount <= 0) {
            AntivirusApp.getAvManager().resolveRisk(RiskType.Virus);
        }


        // RiskType Payment
        int paymentRiskCount = AntivirusApp.getAvManager().countPaymentRiskApps();
        // The payment type follows the same pattern: the item is always inserted, and it is
        // resolved only when the count is exactly 0.
        RiskItem paymentRiskItem = new RiskItem(RiskType.Payment, String.valueOf(paymentRiskCount), AntivirusApp.getAppContext().getString(R.string.risk_desc_payment));
        AntivirusApp.getAvManager().insertRisk(paymentRiskItem);
        if (paymentRiskCount > 0) {
        } else if (paymentRiskCount == 0) {
            AntivirusApp.getAvManager().resolveRisk(RiskType.Payment);
        }

        // RiskType Adware
        int adWareCount = AntivirusApp.getAvManager().getRiskScoreSevenApps(7).size();
        // Adware counts apps returned by getRiskScoreSevenApps(7); the count and the adware_found
        // text form the item's title.
        RiskItem adwareRiskItem = new RiskItem(RiskType.Adware, String.valueOf(adWareCount) + " " + AntivirusApp.getAppContext().getString(R.string.adware_found), AntivirusApp.getAppContext().getString(R.string.adware_carriers));
        AntivirusApp.getAvManager().insertRisk(adwareRiskItem);
        if (adWareCount > 0) {
        } else if (adWareCount == 0) {
            AntivirusApp.getAvManager().resolveRisk(RiskType.Adware);
        }

        ((CloudScanProcessEvent) event).riskCount = virusCount + paymentRiskCount + adWareCount;
        event.markConsumed(true);

        String str = "Cloud found " + (virusCount+paymentRiskCount) + " risks";
        event.setText(str);
        postResult(event);

        // The state is set before updateTask so that the stored task shows DONE.
        this.state = TaskState.DONE;
        AntivirusApp.getAvManager().updateTask(this);

        AppUtils.logBanner("Cloud Scan Finish");
    }
}
