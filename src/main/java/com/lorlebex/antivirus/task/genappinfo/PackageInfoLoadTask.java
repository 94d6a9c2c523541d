package com.lorlebex.antivirus.task.genappinfo;

import android.content.pm.PackageInfo;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.utils.SizeFormatter;

import java.util.concurrent.Callable;

/**
 * One Callable per package; AppInfoLoader submits it to its pool.
 */
public final class PackageInfoLoadTask implements Callable<ScannedApp> {

    final AppInfoLoader loader;
    PackageInfo packageInfo;

    @Override
    public final ScannedApp call() {
        // Runs on a pool thread and uses the application context.
        return SizeFormatter.buildAppInfo(AntivirusApp.getAppContext(), packageInfo);
    }

    public PackageInfoLoadTask(AppInfoLoader appInfoLoader, PackageInfo packageInfo) {
        loader = appInfoLoader;
        this.packageInfo = packageInfo;
    }
}
