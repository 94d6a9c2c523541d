package com.lorlebex.antivirus.task.genappinfo;

import android.content.pm.PackageInfo;

import com.lorlebex.antivirus.data.ScannedApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Builds ScannedApp entries from PackageInfo on a fixed pool and adds them to the shared list
 * given to the constructor.
 */
public final class AppInfoLoader {

    private int threadCount;
    List<ScannedApp> appInfos;

    public AppInfoLoader(int threadCount, List<ScannedApp> appInfos) {
        this.threadCount = threadCount;
        this.appInfos = appInfos;
    }

    public final void loadAppInfos(List<PackageInfo> packageInfos) {

        // threadCount must be at least 1 or newFixedThreadPool throws IllegalArgumentException.
        ExecutorService pool = Executors.newFixedThreadPool(threadCount);
        List<Future<ScannedApp>> featureList = new ArrayList<Future<ScannedApp>>();
        for (PackageInfo packageInfo : packageInfos) {
            Future<ScannedApp> result = pool.submit(new PackageInfoLoadTask(this, packageInfo));
            featureList.add(result);
        }

        // Queued tasks still run after shutdown; no new ones are accepted.
        pool.shutdown();


        int count = 0;
        // Results are collected in submit order on the calling thread, so the list is only written
        // from one thread and keeps package order.
        for (Future<ScannedApp> f : featureList) {
            try {
                // A failed or interrupted load is skipped, so the list can hold fewer entries than
                // packages.
                appInfos.add(f.get());
                count++;
                StringBuilder s = new StringBuilder("app done ");
                s.append(count);
            } catch (InterruptedException e) {
            } catch (java.util.concurrent.ExecutionException e) {
            }
        }
    }
}
