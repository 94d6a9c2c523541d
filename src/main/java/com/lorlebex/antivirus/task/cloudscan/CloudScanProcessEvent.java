package com.lorlebex.antivirus.task.cloudscan;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Progress of the per-app cloud scan: percent done, the app being scanned, and at the end the
 * number of risks found.
 */
public final class CloudScanProcessEvent extends TextMessage {

    public int progress;

    public String currentAppName;

    public int riskCount;

    /**
     * Set by the screen that started the scan to skip the remaining apps.
     */
    public boolean cancelled;

    public CloudScanProcessEvent(String text) {
        super(text);
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
