/*
 * Event message for a backup run, carrying the action category, the sizes array and the latest
 * progress value.
 */
package com.lorlebex.antivirus.task.backup;

import com.lorlebex.antivirus.backup.BackupRestoreConstant;
import com.lorlebex.antivirus.event.message.TextMessage;

public final class BackupTaskData extends TextMessage {

    /**
     * Package-private, so classes in this package can set it directly as well as through
     * setCategory.
     */
    BackupRestoreConstant.ActionCategory category;
    private long sizes[];
    /**
     * Overwritten on each progress callback, so it holds only the latest value.
     */
    private long progress;


    public BackupTaskData(String text) {
        super(text);
    }

    public final BackupRestoreConstant.ActionCategory getCategory() {
        return category;
    }

    public final void setCategory(BackupRestoreConstant.ActionCategory category) {
        this.category = category;
    }

    /**
     * Per BackupTask, index 0 and 1 feed BackupRecord, and index 1 is zeroed when the
     * upload fails.
     */
    public final void setSizes(long[] sizes) {
        this.sizes = sizes;
    }

    public final long getProgress() {
        return progress;
    }

    public final void setProgress(long progress) {
        this.progress = progress;
    }
}
