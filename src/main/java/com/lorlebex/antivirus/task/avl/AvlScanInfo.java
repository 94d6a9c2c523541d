/*
 * Message carrying the list of scanned apps that AvlScanTask walks; its inherited text is
 * rewritten with progress as the task runs.
 */
package com.lorlebex.antivirus.task.avl;

import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.event.message.TextMessage;

import java.util.List;

public final class AvlScanInfo extends TextMessage {
    List<ScannedApp> apps;

    public final void setApps(List<ScannedApp> list) {
        this.apps = list;
    }

    public AvlScanInfo(String str) {
        super(str);
    }
}
