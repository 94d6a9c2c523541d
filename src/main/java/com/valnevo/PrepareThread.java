/*
 * Runs DynamicClassLoader.prepare on a background thread; obtain starts it right after creating
 * the singleton, and it uses whatever instance is current when run begins.
 */
package com.valnevo;

import android.content.Context;

final class PrepareThread extends Thread {
    PrepareThread(Context context, String dexPath, String optDir) {
        this.context = context;
        this.dexPath = dexPath;
        this.optDir = optDir;
    }

    final Context context;
    final String dexPath;
    final String optDir;

    @Override
    public final void run() {
        try {
            DynamicClassLoader.instance.prepare(this.context, this.dexPath, this.optDir);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
