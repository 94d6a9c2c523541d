/*
 * Scans the apps from a SingleScanInfo with the same naming and scoring rules as the full scan.
 * Unlike the full scan, it does not register itself in the manager's task list. Each app the
 * engine names also sets the event's done flag and puts the name in its text. The event is posted
 * before each app and once at the end with the dangerous-app count, and the Virus risk is inserted
 * or resolved from that count.
 */
package com.lorlebex.antivirus.task.avl;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.cloudscan.AppInfo;

import io.lanwa.antivirus.R;

import java.util.List;

public final class SingleAvlScanTask extends BaseTask {
    /**
     * Captured at construction, so a later setApps call on the info does not change the list this
     * task scans.
     */
    private List<ScannedApp> apps;

    public SingleAvlScanTask(SingleScanInfo singleScanInfo) {
        this.event = singleScanInfo;
        this.taskName = "SingleAVLScanTask";
        this.apps = singleScanInfo.apps;
    }

    @Override
    public final void run() {
        AntivirusApp.debugMode = true;
        for (AppInfo appInfo : this.apps) {
            if (!appInfo.isSystemApp()) {
                this.event.setText("Scan " + appInfo.getPackageName());
                postResult(this.event);
                String str = com.cyroza.engine.b_2.a(appInfo.getApkPath()).a();
                if (str != null) {
                    appInfo.setVirusName(str);
                    // Score the app by the family prefix of the reported name
                    if (str.toLowerCase().startsWith("g-ware") || str.toLowerCase().startsWith("tool") || str.toLowerCase().startsWith("riskware")) {
                        appInfo.setScore(7);
                    } else if (str.toLowerCase().contains("adware") && !str.toLowerCase().contains("admob")) {
                        appInfo.setScore(7);
                    } else if (str.toLowerCase().startsWith("notvir")) {
                        appInfo.setScore(1);
                    } else if (str.toLowerCase().startsWith("payware")) {
                        appInfo.setScore(1);
                    } else if (str.toLowerCase().startsWith("pack")) {
                        appInfo.setScore(1);
                    } else {
                        appInfo.setScore(10);
                    }
                    AntivirusApp.getAvManager().updateApp((ScannedApp) appInfo);
                    ((SingleScanInfo) this.event).setDone(true);
                    // This text is replaced by the next app's "Scan" text or by the final summary
                    // before the next post.
                    this.event.setText(str);
                }
            }
        }
        // Same rule as the full scan: a nonzero count from getDangerousApps(8) adds a Virus risk
        // whose value is that count, and zero resolves it.
        int size = AntivirusApp.getAvManager().getDangerousApps(8).size();
        if (size > 0) {
            RiskItem riskItem = new RiskItem(RiskType.Virus, String.valueOf(size), AntivirusApp.getAppContext().getString(R.string.risk_desc_risky_apps));
            AntivirusApp.getAvManager().insertRisk(riskItem);
        } else {
            AntivirusApp.getAvManager().resolveRisk(RiskType.Virus);
        }
        this.event.markConsumed(true);
        this.event.setText("found " + AntivirusApp.getAvManager().getDangerousApps(8).size() + " virus");
        postResult(this.event);
        AntivirusApp.debugMode = false;
    }
}
