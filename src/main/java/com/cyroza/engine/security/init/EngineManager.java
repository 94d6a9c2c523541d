/*
 * Owns the single reporter. init sets the native log path under the app's private avl directory
 * and then builds the reporter from the shared AvlConfig. release forwards to the reporter only if
 * one exists.
 */
package com.cyroza.engine.security.init;

import android.content.Context;

import com.cyroza.engine.base.report.ReportProfile;
import com.cyroza.engine.base.report.Reporter;
import com.cyroza.engine.base.report.ReporterFactory;

public final class EngineManager {

    public static final String versionTag = null;

    private static Reporter engine;

    private static final ReportProfile configProvider = new AvlConfig();

    public static String logPath = null;

    public static void release() {
        if (engine != null) {
            engine.release();
        }
    }

    public static synchronized void init(Context context) {
        // This is set before the reporter is created because AvlConfig.getLogDir reads the field,
        // which is null until this line runs.
        logPath = context.getDir("avl", Context.MODE_PRIVATE).getAbsolutePath() + "/native_log";
        engine = ReporterFactory.create(context, configProvider);
    }
}
