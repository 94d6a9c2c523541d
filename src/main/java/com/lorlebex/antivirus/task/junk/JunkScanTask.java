/*
 * Totals a memory figure over the running processes and reports it as junk, raising or clearing
 * the JunkFile risk. It posts two progress texts and stores the total in prefs. When the total
 * exceeds 5120, it formats the total for the risk and the event text, and a stored first-scan
 * timestamp decides whether to report or resolve the risk. The same event is posted for each step
 * and finally marked consumed.
 */
package com.lorlebex.antivirus.task.junk;

import android.content.res.Resources;
import android.os.Build;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.ItemGroup;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.SizeFormatter;

import io.lanwa.antivirus.R;

import java.util.HashMap;
import java.util.Map;

public final class JunkScanTask extends BaseTask {
    int junkCount;
    int scannedCount;
    Map<String, ItemGroup> processMemory;
    final Map<String, Long> cacheSizes;

    public JunkScanTask(JunkScanInfo junkScanInfo) {
        this.cacheSizes = new HashMap<>();
        this.processMemory = new HashMap<>();
        this.junkCount = 0;
        this.scannedCount = 0;
        this.event = junkScanInfo;
        this.taskName = "JunkScanTask";
    }

    @Override
    public final void run() {
        this.event.setText("Junk : Scanning Task");
        postResult(this.event);
        // API level 22 and above use the process-map helper and older levels use the other helper;
        // both results are read as a map from String to ItemGroup.
        if (Build.VERSION.SDK_INT >= 22) {
            this.processMemory = CommonUtils.getRunningProcessMap(AntivirusApp.getAppContext());
        } else {
            this.processMemory = CommonUtils.getRunningProcesses(AntivirusApp.getAppContext());
        }
        this.event.setText("Junk : Scanning Cache");
        postResult(this.event);
        long j = 0;
        for (Map.Entry<String, ItemGroup> value : this.processMemory.entrySet()) {
            // Each process's getLastUpdate is scaled by 1024 and summed; two processes with 3 and
            // 2 give exactly 5120, which fails the check below and clears the risk.
            j = (value.getValue().getLastUpdate() * 1024L) + j;
        }
        Prefs.setLong("junk_scanned_mem_size", j);
        long j2 = j + 0;
        if (j2 > 5120) {
            String format = SizeFormatter.formatSize(j2);
            String format2 = SizeFormatter.formatSize(j2);
            RiskItem riskItem = new RiskItem(RiskType.JunkFile, format2, AntivirusApp.getAppContext().getString(R.string.risk_desc_junk));
            long j3 = Prefs.getLong2("junk_scan_timestamp", 0);
            // With no stored timestamp, the current time is stored and the risk is reported; this
            // method never updates the timestamp afterwards, so later runs measure from that first
            // scan.
            if (j3 == 0) {
                Prefs.setLong("junk_scan_timestamp", System.currentTimeMillis());
                ((JunkScanInfo) this.event).notify = true;
                AntivirusApp.getAvManager().insertRisk(riskItem);
            } else {
                // Report the junk again once four hours have passed since the first scan
                if (System.currentTimeMillis() - j3 >= 14400000) {
                    AntivirusApp.getAvManager().insertRisk(riskItem);
                    ((JunkScanInfo) this.event).notify = true;
                } else {
                    // Within the window, the risk is resolved and notify cleared even though the
                    // total passed the threshold.
                    AntivirusApp.getAvManager().resolveRisk(RiskType.JunkFile);
                    ((JunkScanInfo) this.event).notify = false;
                }
            }
            ((JunkScanInfo) this.event).sizeText = format;
            ((JunkScanInfo) this.event).displaySize = format2;
            try {
                this.event.setText(format2 + " " + AntivirusApp.getAppContext().getString(R.string.can_be_release));
            } catch (Resources.NotFoundException e) {
                this.event.setText(format2 + " can be released");
            }
        } else {
            AntivirusApp.getAvManager().resolveRisk(RiskType.JunkFile);
        }
        this.event.markConsumed(true);
        postResult(this.event);
    }
}
