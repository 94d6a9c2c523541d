/*
 * Carries one restore job between the caller and BackupRestoreTask. The caller sets the category
 * before the task is built. Progress is overwritten during the run, and the result array is set
 * once, just before the final post.
 */
package com.lorlebex.antivirus.task.backup3;

import com.lorlebex.antivirus.backup.BackupRestoreConstant;
import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * 备份/恢复通信单元
 */
public final class BackupRestoreRequest extends TextMessage {

    BackupRestoreConstant.ActionCategory category;
    private long progress;
    private long[] result;

    public final BackupRestoreConstant.ActionCategory getCategory() {
        return category;
    }

    public final void setCategory(BackupRestoreConstant.ActionCategory value) {
        category = value;
    }

    public final void setResult(long[] res) {
        result = res;
    }

    public BackupRestoreRequest(String text) {
        super(text);
    }

    public final void setProgress(long value) {
        progress = value;
    }

    public final long getProgress() {
        return progress;
    }
}
