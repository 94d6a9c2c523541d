/*
 * Holds one web-filter record as a plain mutable bean with no checks. Two sets of accessors share
 * the same fields: the threat-style ones and the table-style ones. Writing through one name is
 * visible through its partner. UrlCheckTask reads the severity and compares it with
 * ThreatLevel.WARN.
 */
package com.lorlebex.antivirus.webfilter;

public final class WebHistoryItem {
    /**
     * Has no table-style alias and is set only through setCount.
     */
    private int count;
    private int severity;
    private int action;
    private String threatUrl;
    private String threatName;
    private String threatCategory;
    private String threatMessage;
    private long lastChecked;

    public final String getThreatName() {
        return threatName;
    }

    public final void setThreatName(String threatName) {
        this.threatName = threatName;
    }

    public final String getThreatUrl() {
        return threatUrl;
    }

    public final void setThreatUrl(String threatUrl) {
        this.threatUrl = threatUrl;
    }

    public final String getThreatCategory() {
        return this.threatMessage;
    }

    public final void setThreatMessage(String s) {
        this.threatMessage = s;
    }

    public final int getAction() {
        return this.action;
    }

    public final void setThreatCategory(String threatCategory) {
        this.threatCategory = threatCategory;
    }

    public final int getSeverity() {
        return this.severity;
    }

    public final void setAction(int action) {
        this.action = action;
    }

    public final String getThreatMessage() {
        return this.threatCategory;
    }

    public final void setSeverity(int severity) {
        this.severity = severity;
    }

    public final long getLastChecked() {
        return this.lastChecked;
    }

    public final void setLastChecked(long lastChecked) {
        this.lastChecked = lastChecked;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    // The web-filter table's names for the same fields: the host, the web category's ordinal, the
    // description, the server category, the ThreatLevel and the time of the last check.
    private String userId;

    /**
     * Shares threatName, so setDomain("example.com") makes getThreatName return "example.com" as
     * well.
     */
    public final String getDomain() {
        return threatName;
    }

    public final void setDomain(String domain) {
        this.threatName = domain;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Shares action with getAction and setAction.
     */
    public final int getCategory() {
        return action;
    }

    public final void setCategory(int category) {
        this.action = category;
    }

    public final String getDescription() {
        return threatMessage;
    }

    public final void setDescription(String description) {
        this.threatMessage = description;
    }

    public final String getWebFilterCategory() {
        return threatCategory;
    }

    public final void setWebFilterCategory(String webFilterCategory) {
        this.threatCategory = webFilterCategory;
    }

    /**
     * Shares severity, so setState sets the value UrlCheckTask compares with ThreatLevel.WARN.
     */
    public final int getState() {
        return severity;
    }

    public final void setState(int state) {
        this.severity = state;
    }

    /**
     * Shares lastChecked with getLastChecked and setLastChecked.
     */
    public final long getTimestamp() {
        return lastChecked;
    }

    public final void setTimestamp(long timestamp) {
        this.lastChecked = timestamp;
    }
}
