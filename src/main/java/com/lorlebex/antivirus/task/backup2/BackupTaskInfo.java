/*
 * Message that tells LocalBackupRecordTask which category to look up and carries the result back.
 * The task reads category once at construction and attaches a BackupProgress before posting. When
 * no account token is stored, progress is left as it was.
 */
package com.lorlebex.antivirus.task.backup2;

import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory;
import com.lorlebex.antivirus.event.message.TextMessage;

public final class BackupTaskInfo extends TextMessage {
    private BackupProgress progress;
    ActionCategory category;

    public final ActionCategory getCategory() {
        return this.category;
    }

    public final void setCategory(ActionCategory actionCategory) {
        this.category = actionCategory;
    }

    public final BackupProgress getProgress() {
        return this.progress;
    }

    public final void setProgress(BackupProgress backupProgress) {
        this.progress = backupProgress;
    }

    public BackupTaskInfo(String str) {
        super(str);
    }
}
