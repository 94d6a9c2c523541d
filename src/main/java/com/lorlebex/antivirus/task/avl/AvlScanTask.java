/*
 * Scans every non-system app in the AvlScanInfo list and posts a progress message per app. For
 * each app the engine call names, it records the name and a score and writes the app back to the
 * manager. It then raises or clears the Virus risk. The task registers itself with the manager at
 * the start, removes itself by name at the end, and keeps the global debug flag on for the run.
 * The same event object is reused for every post, so listeners see its text change between posts.
 */
package com.lorlebex.antivirus.task.avl;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskState;
import com.lorlebex.antivirus.utils.AppUtils;

import io.lanwa.antivirus.R;

public final class AvlScanTask extends BaseTask {
    public AvlScanTask(AvlScanInfo avlScanInfo) {
        this.event = avlScanInfo;
        this.taskName = "AVLScanTask";
    }

    @Override
    public final void run() {
        AppUtils.logBanner("AVL Scan Start");
        AntivirusApp.debugMode = true;
        // Registering before the loop lets the manager see the task while it runs; the matching
        // deleteTask at the end uses the same taskName.
        AntivirusApp.getAvManager().insertTask(this);
        // setApps must have been called before run, because the loop reads the list directly and a
        // null list would throw here.
        for (ScannedApp scannedApp : ((AvlScanInfo) this.event).apps) {
            if (!scannedApp.isSystemApp()) {
                this.event.setText("Scan " + scannedApp.getAppId());
                postResult(this.event);
                // A null result leaves the app untouched and skips updateApp for it.
                String str = com.cyroza.engine.b_2.a(scannedApp.getApkPath()).a();
                if (str != null) {
                    scannedApp.setVirusName(str);
                    // Score the app by the family prefix of the reported name
                    if (str.toLowerCase().startsWith("g-ware") || str.toLowerCase().startsWith("tool") || str.toLowerCase().startsWith("riskware")) {
                        scannedApp.setScore(7);
                    } else if (str.toLowerCase().contains("adware") && !str.toLowerCase().contains("admob")) {
                        scannedApp.setScore(7);
                    } else if (str.toLowerCase().startsWith("notvir")) {
                        scannedApp.setScore(1);
                    } else if (str.toLowerCase().startsWith("payware")) {
                        scannedApp.setScore(1);
                    } else if (str.toLowerCase().startsWith("pack")) {
                        scannedApp.setScore(1);
                    } else {
                        scannedApp.setScore(10);
                    }
                    AntivirusApp.getAvManager().updateApp(scannedApp);
                }
            }
        }
        // The risk value is the count as text, so 3 dangerous apps give a Virus risk with value
        // "3"; a count of zero resolves any existing Virus risk.
        int size = AntivirusApp.getAvManager().getDangerousApps(8).size();
        if (size > 0) {
            RiskItem riskItem = new RiskItem(RiskType.Virus, String.valueOf(size), AntivirusApp.getAppContext().getString(R.string.risk_desc_risky_apps));
            AntivirusApp.getAvManager().insertRisk(riskItem);
        } else {
            AntivirusApp.getAvManager().resolveRisk(RiskType.Virus);
        }
        this.state = TaskState.FINISHED;
        AntivirusApp.getAvManager().deleteTask(taskName);
        this.event.markConsumed(true);
        // The count is queried again rather than reusing size, and this happens after the task has
        // been deleted from the manager.
        this.event.setText("AVLScan found " + AntivirusApp.getAvManager().getDangerousApps(8).size() + " virus");
        postResult(this.event);
        AppUtils.logBanner("AVL Scan finish");
        AntivirusApp.debugMode = false;
    }
}
