/*
 * Forwards each progress value from the adaptor into the task's request and reposts that request,
 * so listeners see interim progress before the final result.
 */
package com.lorlebex.antivirus.task.backup3;

import com.lorlebex.antivirus.backup.task.ProgressCallBack;

final class ProgressForwarder implements ProgressCallBack {
    /**
     * 恢复服务执行类
     */
    final BackupRestoreTask task;

    ProgressForwarder(BackupRestoreTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(Long value) {
        ((BackupRestoreRequest) task.event).setProgress(value);
        task.postProgress();
    }
}
