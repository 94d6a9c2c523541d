/*
 * Supplies the report profile that EngineManager hands to the reporter factory: a fixed profile
 * name, a map of device and app details, and a log directory and version tag read from
 * EngineManager's static fields.
 */
package com.cyroza.engine.security.init;

import android.content.Context;
import android.os.Build;

import com.cyroza.engine.base.report.ReportProfile;
import com.cyroza.engine.security.util.NetworkUtils;
import com.cyroza.engine.security.util.PackageUtils;

import java.util.HashMap;
import java.util.Map;

final class AvlConfig implements ReportProfile {

    @Override
    public final String getProfileName() {
        return "PROFILE_AVL_LOG";
    }

    @Override
    public final Map getReportInfo(Context context) {
        // All values are strings. The udid entry is a fixed placeholder, and ip is empty when no
        // non-loopback IPv4 address is found.
        Map headers = new HashMap();
        headers.put("udid", "NOT_READY");
        headers.put("ip", NetworkUtils.getLocalIpAddress(true));
        headers.put("model", Build.MODEL);
        headers.put("vendor", Build.PRODUCT);
        headers.put("android_vn", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("app_name", String.valueOf(context.getPackageName()));
        headers.put("app_vc", String.valueOf(PackageUtils.getVersionCode(context)));
        headers.put("app_vn", PackageUtils.getVersionName(context));
        
        return headers;
    }

    @Override
    public final String getLogDir() {
        return EngineManager.logPath;
    }

    @Override
    public final String getVersionTag() {
        return EngineManager.versionTag;
    }
}
