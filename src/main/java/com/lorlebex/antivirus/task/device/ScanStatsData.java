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

    // A remote command's reply (CommandReplyEvent): the command, whether it succeeded, the
    // replying device and where it was.
    boolean reply;
    String action;
    String commandData;
    double tick;
    double tock;
    double result;
    double result2;
    String address;
    boolean success;

    public final void setReply(boolean reply) {
        this.reply = reply;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final void setCommandData(String commandData) {
        this.commandData = commandData;
    }

    public final void setTick(double tick) {
        this.tick = tick;
    }

    public final void setTock(double tock) {
        this.tock = tock;
    }

    public final void setResult(double result) {
        this.result = result;
    }

    public final void setResult2(double result2) {
        this.result2 = result2;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final String getCommand() {
        return action;
    }

    /**
     * The replying device's id.
     */
    public final String getDeviceId() {
        return address;
    }

    public final double getLatitude() {
        return tick;
    }

    public final double getLongitude() {
        return tock;
    }

    public final int getStatusCode() {
        return (int) result;
    }

    public final long getLocationTime() {
        return (long) result2;
    }
}
