/*
 * Holds one backup or restore summary: which operation ran, which data category it covered, a
 * timestamp, and how many items succeeded and did not. It is a plain mutable value object with
 * getters and setters and no logic of its own.
 */
package com.lorlebex.antivirus.backup;

import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory;
import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionType;

public class BackupRecord {

    ActionType actionType;
    ActionCategory actionCategory;
    long timeBackUp;
    /**
     * Not set by the constructor, so it stays null until setDownloadUrl is called.
     */
    String downloadUrl;
    /**
     * Success and failure counts are kept separately so callers can report both.
     */
    long totalCompleted;
    long totalIncompleted;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getTotalCompleted() {
        return totalCompleted;
    }

    public void setTotalCompleted(long totalCompleted) {
        this.totalCompleted = totalCompleted;
    }

    public long getTotalIncompleted() {
        return totalIncompleted;
    }

    public void setTotalIncompleted(long totalIncompleted) {
        this.totalIncompleted = totalIncompleted;
    }

    public long getTimeBackUp() {
        return timeBackUp;
    }

    public void setTimeBackUp(long timeBackUp) {
        this.timeBackUp = timeBackUp;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public ActionCategory getActionCategory() {
        return actionCategory;
    }

    public void setActionCategory(ActionCategory actionCategory) {
        this.actionCategory = actionCategory;
    }

    /**
     * Sets every field except downloadUrl; the counts are stored as given, with no check that they
     * are non-negative.
     */
    public BackupRecord(long timeBackUp, ActionType actionType, ActionCategory actionCategory, long totalCompleted, long totalIncompleted) {
        this.timeBackUp = timeBackUp;
        this.actionCategory = actionCategory;
        this.actionType = actionType;
        this.totalCompleted = totalCompleted;
        this.totalIncompleted = totalIncompleted;
    }

}
