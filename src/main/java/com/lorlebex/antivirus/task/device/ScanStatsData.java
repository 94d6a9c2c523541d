package com.lorlebex.antivirus.task.device;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Holds one scan's figures for listeners. Sizes and times are plain doubles with no unit or range
 * checks; unset values read as 0.0 and unset strings as null.
 */
public final class ScanStatsData extends TextMessage {

    double totalSize;
    double usedSize;
    double startTime;
    double endTime;
    String summary;
    String name;
    String path;
    String detail;
    /**
     * Defaults to false until setScanned is called.
     */
    boolean scanned;
    public ScanStatsData(String eventMessage) {
        super(eventMessage);
    }

    public final void setTotalSize(double totalSize) {
        this.totalSize = totalSize;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final void setUsedSize(double usedSize) {
        this.usedSize = usedSize;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setScanned(boolean scanStatus) {
        this.scanned = scanStatus;
    }

    public final double getTotalSize() {
        return totalSize;
    }

    public final double getUsedSize() {
        return usedSize;
    }

    public final double getStartTime() {
        return startTime;
    }

    public final double getEndTime() {
        return endTime;
    }

    public final String getSummary() {
        return summary;
    }

    public final String getName() {
        return name;
    }

    public final String getPath() {
        return path;
    }

    public final boolean isScanned() {
        return scanned;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    public final String getDetail() {
        return this.detail;
    }
}
