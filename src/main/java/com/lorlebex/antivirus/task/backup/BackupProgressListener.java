/*
 * Forwards each backup progress value into the owning BackupTask's event, cast to BackupTaskData,
 * and reposts that same event through BackupTask.postProgress.
 */
package com.lorlebex.antivirus.task.backup;

import com.lorlebex.antivirus.backup.task.ProgressCallBack;

final class BackupProgressListener implements ProgressCallBack {

    final BackupTask owner;

    BackupProgressListener(BackupTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(Long progress) {
        ((BackupTaskData) owner.event).setProgress(progress);
        BackupTask.postProgress(owner.event);
    }
}
