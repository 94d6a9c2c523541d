package com.lorlebex.antivirus.task.genappinfo;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskState;
import com.lorlebex.antivirus.utils.AppUtils;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.SizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GenAppInfoTask extends BaseTask {

    public GenAppInfoTask(GenAppInfoData event) {
        this.event = event;
        taskName = "GenAppInfoTask";
    }

    @Override
    public final void run() {
        AntivirusApp.setTimestamp(System.currentTimeMillis());
        AppUtils.logBanner("GenApp Start");
        // Registered as running until the end of run; an exception before removeRunningTask would
        // leave it registered.
        AntivirusApp.getAvManager().insertTask(this);

        Log.w("AV", "=======> Costly freshRun() ...");

        event.setText("Start");
        postResult(event);

        // The pool is given twice the core count, for example 8 threads on 4 cores.
        int cpuCount = Runtime.getRuntime().availableProcessors();

        long t0 = System.currentTimeMillis();
        List<PackageInfo> pkgInfos = SizeFormatter.filterPackages(SizeFormatter.getInstalledPackages());
        long t1 = System.currentTimeMillis();

        StringBuilder s0 = new StringBuilder("get local packages: ");
        long timeLapse = t1 - t0;
        s0.append(timeLapse);
        s0.append("ms");

        event.setText("PkgInfo : " + timeLapse);
        postResult(event);

        List<ScannedApp> appInfoList = new ArrayList<ScannedApp>();
        // Always true because the list was just created.
        if (appInfoList.size() == 0) {
            AppInfoLoader appInfoLoader = new AppInfoLoader(cpuCount *2, appInfoList);
            appInfoLoader.loadAppInfos(pkgInfos);
        }

        long t2 = System.currentTimeMillis();
        timeLapse = t2 - t1;
        StringBuilder s1 = new StringBuilder("construct appInfoList: ");
        s1.append(timeLapse);
        s1.append("ms");

        event.setText("AppInfo : " + timeLapse);


        postResult(event);

        StringBuilder s = new StringBuilder("construct appInfoList: ");
        s.append(appInfoList.size());
        // The stored app infos are cleared just before the new list is inserted; the insert
        // replaces them all.
        AntivirusApp.getAvManager().clearApps();

        AntivirusApp.getAvManager().insertApps(appInfoList);

        s = new StringBuilder("=======> batch insert (");
        s.append(appInfoList.size());
        s.append(") appInfo to DB completed.");


        long t3 = System.currentTimeMillis();
        timeLapse = t3 - t2;
        s = new StringBuilder("time lapse for db: ");
        s.append(timeLapse);
        s.append("ms");

        event.setText("AppInfo is created");
        postResult(event);

        // Hashing happens after the DB insert, so the app infos are stored before any MD5 is
        // ready.
        updateAppHashes(appInfoList);

        event.markConsumed(true);
        event.setText("MD5 is created");
        postResult(event);

        this.state = TaskState.FINISHED;
        AntivirusApp.getAvManager().deleteTask(taskName);
        AppUtils.logBanner("GenApp finish");
        // Scheduled only after the hashes are stored.
        CommonUtils.scheduleUploadAlarm();
    }

    // hashes every APK and stores the hashes by package name
    private static void updateAppHashes(List<ScannedApp> appInfoList) {
        // A later package with the same name overwrites the earlier hash in the map.
        if (appInfoList != null) {
            Map<String, String> md5Map = new HashMap<String, String>();
            for (ScannedApp appInfo : appInfoList) {
                File apk = new File(appInfo.getApkPath());
                String hash = SizeFormatter.fileMd5(apk);
                md5Map.put(appInfo.getPackageName(), hash);
            }

            AntivirusApp.getAvManager().updateMd5s(md5Map);
            StringBuilder s = new StringBuilder("=======> batch update (");
            s.append(md5Map.size());
            s.append(") appInfo to DB completed.");
        }
    }
}
