package com.lorlebex.antivirus.task.CheckPaymentApp;

import android.app.ActivityManager;
import android.app.usage.UsageStats;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.utils.CommonUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Track the running apps, check again db
 */
final class RunningAppMonitor extends Thread {

    /**
     * Supplies the running flag and the system managers.
     */
    final CheckRunningAppService service;

    RunningAppMonitor(CheckRunningAppService service) {
        super();
        this.service = service;
    }

    @Override
    public final void run() {


        // Polls every 2 s until the service clears running.
        while (service.running) {
            String foregroundPackage = "";

            // This path reads usage stats for the last minute; the other path reads the running
            // process list.
            if (CommonUtils.isLollipopNot50()) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MINUTE, -1);
                // Passed as the interval type argument of queryUsageStats, not as a time.
                int beginTime = 0;
                List<UsageStats> stats = service.usageStats.queryUsageStats(beginTime, calendar.getTimeInMillis(), System.currentTimeMillis());


                // An empty result leaves the package empty, so nothing is submitted this round.
                if (stats.size() > 0) {
                    // Most recently used first, so index 0 is taken as the foreground app.
                    Collections.sort(stats, new UsageStatsComparator());
                    foregroundPackage = stats.get(0).getPackageName();
                }
            } else {
                List<ActivityManager.RunningAppProcessInfo> statsHight = service.activityManager.getRunningAppProcesses();

                // Every level is checked because the list or its pkgList may be null or empty.
                if (statsHight != null && statsHight.size() > 0 && statsHight.get(0).pkgList != null && statsHight.get(0).pkgList.length > 0) {

                    // This app's own package is never reported.
                    if (!statsHight.get(0).pkgList[0].equals(AntivirusApp.getAppContext().getPackageName())) {
                        foregroundPackage = statsHight.get(0).pkgList[0];
                    }
                }

            }

            if (!foregroundPackage.isEmpty()) {
                PaymentAppEvent ev = new PaymentAppEvent("CheckPaymentAppEvent");
                ev.setPackageName(foregroundPackage);
                CheckPaymentAppTask task = new CheckPaymentAppTask(ev);
                TaskManager.getInstance().submit(task);
            }

            // An interrupt is only printed; the loop goes on while running is true.
            try {
                Thread.sleep(2000L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
