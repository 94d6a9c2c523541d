/*
 * Message passed to SingleAvlScanTask: apps lists what to scan, done reports whether any app was
 * named, and the inherited text carries progress and the final summary.
 */
package com.lorlebex.antivirus.task.avl;

import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.event.message.TextMessage;

import java.util.List;

public final class SingleScanInfo extends TextMessage {
    List<ScannedApp> apps;
    private boolean done;

    public final boolean getDone() {
        return this.done;
    }

    public final void setDone(boolean z) {
        this.done = z;
    }

    public final void setApps(List<ScannedApp> list) {
        this.apps = list;
    }

    public SingleScanInfo(String str) {
        super(str);
    }
}
