/*
 * Installs a process-wide uncaught-exception hook. Before passing a crash on, it checks the stack
 * trace for two marker substrings. When both appear, it clears the stored dynamic-code records and
 * files through FileUtils.cleanOnCrash. DynamicClassLoader calls getInstance on every obtain and
 * replace, so the hook is in place before any dex is loaded. It always chains to whatever default
 * handler was installed before it.
 */
package com.valnevo;

import android.content.Context;
import android.text.TextUtils;

import java.lang.Thread.UncaughtExceptionHandler;

public final class CrashHandler implements UncaughtExceptionHandler {
    private CrashHandler(Context context, SdkInfo sdkInfo) {
        this.context = context.getApplicationContext();
        this.sdkInfo = sdkInfo;

        // The previous handler is read before this object replaces it; reading it afterwards would
        // return this handler itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private UncaughtExceptionHandler defaultHandler;
    private Context context;
    private SdkInfo sdkInfo;

    private static CrashHandler instance;

    /**
     * Only the first call's context and sdkInfo are kept, and later arguments are ignored.
     */
    static synchronized CrashHandler getInstance(Context context, SdkInfo sdkInfo) {
        if (instance == null) {
            instance = new CrashHandler(context, sdkInfo);
        }
        return instance;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        String error = ThrowableUtil.getStackTrace(ex);
        try {
            boolean isMatch = false;
            boolean isApiError = false;
            // Both substrings must be present. A trace containing only one of them leaves the
            // stored files untouched, and an empty trace skips the check entirely.
            if (!TextUtils.isEmpty(error)) {
                if (error.contains("amapdynamic")) {
                    isMatch = true;
                }
                if (error.contains("com.amap.api")) {
                    isApiError = true;
                }
            }
            if (isMatch && isApiError) {
                DbHelper dbHelper = new DbHelper(context, StorageConfig.getDbName());

                FileUtils.cleanOnCrash(dbHelper, context, sdkInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Chaining runs even when cleanup threw, because that failure was only printed. With no
        // previous handler, nothing further happens here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
