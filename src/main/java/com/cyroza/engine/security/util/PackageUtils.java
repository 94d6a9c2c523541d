/*
 * Caches the app's version code and version name in static fields after the first package manager
 * lookup. Later calls return the stored values without querying the Context. The fields are shared
 * by all callers in the process.
 */
package com.cyroza.engine.security.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {

    private static int sVC = 0;
    
    private static String versionName = null;

    public static int getVersionCode(Context context) {

        // 0 means the code has not been loaded yet. A failed lookup leaves it at 0, so the next
        // call tries again.
        if (sVC != 0)
            return sVC;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            sVC = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return sVC;
    }

    /**
     * Returns null when the lookup fails. It always passes flag 0, whatever flags holds.
     */
    private static PackageInfo getPackageInfo2(Context context, String packageName, int flags) {
        PackageManager basePackageManager = context.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            packageInfo = basePackageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        return packageInfo;
    }
    
    /**
     * @param context
     * @return package versionName
     */
    public static String getVersionName(Context context) {
        // A failed lookup caches an empty string, so unlike getVersionCode it is not retried. A
        // package whose versionName is null stays null here and is looked up again on each call.
        if (versionName == null) {
            PackageInfo packageInfo = getPackageInfo2(context, context.getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            } else {
                versionName = "";
            }
        }
        return versionName;
    }
}
