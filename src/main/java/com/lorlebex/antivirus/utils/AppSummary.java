package com.lorlebex.antivirus.utils;

import com.lorlebex.antivirus.AntivirusApp;

/**
 * The stored permissions, certificates and summary of one app, with the time of the scan that
 * produced them.
 */
public final class AppSummary {

    public final String permissions;
    public final String certList;
    public final String summary;
    public final long scanTime;

    public AppSummary(String permissions, String certList, String summary) {
        this.permissions = permissions;
        this.certList = certList;
        this.summary = summary;
        this.scanTime = AntivirusApp.getTimestamp();
    }
}
