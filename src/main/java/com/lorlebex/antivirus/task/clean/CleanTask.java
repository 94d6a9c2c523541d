/*
 * Frees memory by stopping background processes and reports progress as it goes. run records a
 * scan timestamp and a starting memory percentage, then builds a map of running process groups. It
 * stops each group's packages, except the app itself and the browser package named in the filter,
 * and posts the shared CleanEvent once per group. At the end it turns the drop in memory
 * percentage into bytes, posts the event a final time marked consumed, and records a
 * boosted-memory action with the formatted size.
 */
package com.lorlebex.antivirus.task.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.ItemGroup;
import com.lorlebex.antivirus.utils.ProcessEntry;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.SizeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CleanTask extends BaseTask {

    int initialMemory;
    int finalMemory;
    ActivityManager activityManager;
    Map<String, ItemGroup> hashMap;
    Long freedMemory;
    int appCount;

    public CleanTask(CleanEvent cleanEvent) {
        this.hashMap = new HashMap();
        this.appCount = 0;
        this.freedMemory = Long.valueOf(0);
        this.event = cleanEvent;
        this.taskName = "CleanTask";
    }

    public final void run() {
        Prefs.setLong("junk_scan_timestamp", System.currentTimeMillis());

        this.initialMemory = CommonUtils.getMemoryUsagePercent();
        if (Build.VERSION.SDK_INT >= 22) {
            // Which helper builds the map depends on the API level; both give the same map type,
            // so the loop below is the same either way.
            this.hashMap = CommonUtils.getRunningProcessMap(AntivirusApp.getAppContext());
        } else {
            this.hashMap = CommonUtils.getRunningProcesses(AntivirusApp.getAppContext());
        }

        this.appCount = 0;
        this.freedMemory = Long.valueOf(0);
        this.activityManager = (ActivityManager) AntivirusApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Copying the values into a list fixes totalCount before any process is stopped, and the
        // loop walks this snapshot rather than the map.
        List<ItemGroup> itemGroupList = new ArrayList(this.hashMap.values());
        ((CleanEvent) this.event).totalCount = itemGroupList.size();

        for ( ItemGroup itemGroup : itemGroupList) {
            Iterator localIterator2 = itemGroup.getItems().iterator();
            while (localIterator2.hasNext())
            {
                ProcessEntry processEntry = (ProcessEntry)localIterator2.next();
                // The app's own package and the browser package are never passed to
                // killBackgroundProcesses, so the app never stops itself.
                if (!"com.lorlebex.antivirus".equals(processEntry.packageName) && !"com.android.chrome".equals(processEntry.packageName)) {
                    StringBuilder localStringBuilder = new StringBuilder();
                    localStringBuilder.append("Stopping ").append(processEntry.packageName);
                    this.activityManager.killBackgroundProcesses(processEntry.packageName);
                    ((CleanEvent)this.event).lastPackage = processEntry.packageName;
                }
            }
            // The group is marked not pending after all of its entries are handled, even if every
            // entry was skipped.
            itemGroup.setPending(false);
            try
            {
                // The pause is 30 ms per group, so a run over 20 groups waits at least 600 ms in
                // all.
                Thread.sleep(30L);
            }
            catch (Exception localException)
            {
                localException.printStackTrace();
            }
            // Only the first entry decides whether a group is counted, so get(0) needs every group
            // to hold at least one entry.
            if (!"com.lorlebex.antivirus".equalsIgnoreCase(((ProcessEntry)itemGroup.getItems().get(0)).packageName))
            {
                this.appCount = (1 + this.appCount);
                // This running sum is overwritten after the loop by a value derived from the
                // memory percentage.
                this.freedMemory = Long.valueOf(this.freedMemory.longValue() + itemGroup.getLastUpdate());
            }
            ((CleanEvent)this.event).processedCount = this.appCount;
            ((CleanEvent)this.event).memoryLevel = CommonUtils.getMemoryUsagePercent();
            // The same event object is changed and posted again for each group, so receivers see
            // only its latest state.
            postResult(this.event);
        }
        this.finalMemory = CommonUtils.getMemoryUsagePercent();
        // This clamp keeps the drop from going negative: if usage goes from 60% to 65%,
        // finalMemory becomes 60 and the drop is 0.
        if (this.finalMemory >= this.initialMemory) {
            this.finalMemory = this.initialMemory;
        }
        // getMemoryBytes gets the drop in percentage points; for example, 60% falling to 52%
        // passes 8.
        this.freedMemory = Long.valueOf(CommonUtils.getMemoryBytes(this.initialMemory - this.finalMemory));
        ((CleanEvent) this.event).freedBytes = this.freedMemory.longValue();
        ((CleanEvent) this.event).memoryLevel = this.finalMemory;

        // Only this last post carries the consumed flag; the posts made for each group do not.
        this.event.markConsumed(true);
        postResult(this.event);

        AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.BoostedMemory, SizeFormatter.formatSize(freedMemory.longValue()));
    }
}
