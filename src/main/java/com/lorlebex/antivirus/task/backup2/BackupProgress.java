/*
 * Holds one category's backup state as LocalBackupRecordTask fills it in. size comes from the
 * category adaptor, completed and timestamp come from the cloud record, and status holds one of
 * the BackupStatus codes. Fields the task does not set keep their default of 0.
 */
package com.lorlebex.antivirus.task.backup2;

import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory;

public final class BackupProgress {
    ActionCategory category;
    private int status;
    private long size;
    private long completed;
    private long timestamp;

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int i) {
        this.status = i;
    }

    public final long getSize() {
        return this.size;
    }

    public final void setSize(long j) {
        this.size = j;
    }

    public final long getCompleted() {
        return this.completed;
    }

    public final void setCompleted(long j) {
        this.completed = j;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long j) {
        this.timestamp = j;
    }
}
