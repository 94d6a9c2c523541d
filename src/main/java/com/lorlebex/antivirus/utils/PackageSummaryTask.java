/*
 * Runnable that holds the list's lock and sets each scanned app's summary to its relative scan
 * time. The scan time is looked up by package name in AntivirusApp.serviceCache, and apps missing
 * from that cache are only logged.
 */
package com.lorlebex.antivirus.utils;

import android.util.Log;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ScannedApp;

import java.util.List;

public final class PackageSummaryTask implements Runnable {
	private List<ScannedApp> apps;

	public PackageSummaryTask(List<ScannedApp> apps) {
		this.apps = apps;
	}

	public final void run() {
		synchronized (apps) {
			for (ScannedApp app : apps) {
				AppSummary result = AntivirusApp.serviceCache.get(app.getPackageName());
				if (result == null) {
					Log.e("AV", "======> " + app.getPackageName() + " not found in holder");
				} else {
					app.setSummary(new String[]{CommonUtils.formatTimeAgo(result.scanTime)});
				}
			}
		}
	}
}
