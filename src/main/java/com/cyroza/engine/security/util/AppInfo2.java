/*
 * Reads the app's own versionName from the package manager.
 */
package com.cyroza.engine.security.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class AppInfo2 {
    
    /**
     * @param context
     * @return package versionName
     */
    public static String getVersionName(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = packageInfo.versionName;
            // A null or empty name returns null. If the lookup throws, the initial empty string is
            // returned instead, so callers can see either value.
            if (version == null || version.length() <= 0)
            {
                return null;
            }
        } catch (Exception e) {
        }
        return version;
    }
}
