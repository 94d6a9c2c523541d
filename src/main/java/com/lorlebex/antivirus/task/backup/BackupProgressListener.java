package com.lorlebex.antivirus.task.backup;

import com.lorlebex.antivirus.backup.task.ProgressCallBack;

/**
 * Forwards backup progress through the task's event, posted while the backup is still running.
 */
final class BackupProgressListener implements ProgressCallBack {

    final LocalBackupRecordTask owner;

    BackupProgressListener(LocalBackupRecordTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(Long progress) {
        ((BackupTaskData) owner.event).setProgress(progress);
        // The event is posted before it is marked consumed, as an intermediate update.
        LocalBackupRecordTask.postProgress(owner.event);
    }
}
