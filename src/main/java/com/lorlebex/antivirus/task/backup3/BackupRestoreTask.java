/*
 * Restores one data category through an adaptor chosen by that category, then reports back on the
 * request. run creates the adaptor mapped to the category captured at construction. While the
 * adaptor restores, ProgressForwarder reposts the same request on each progress step. When
 * restoring returns, a restore record is stored and the request is posted again, marked consumed
 * and carrying the result.
 */
package com.lorlebex.antivirus.task.backup3;

import android.content.Context;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.backup.BackupRecord;
import com.lorlebex.antivirus.backup.BackupRestoreAPI;
import com.lorlebex.antivirus.backup.BackupRestoreConstant;
import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory;
import com.lorlebex.antivirus.backup.CallLogAdaptor;
import com.lorlebex.antivirus.backup.ContactAdaptor;
import com.lorlebex.antivirus.backup.SMSAdaptor;
import com.lorlebex.antivirus.task.BaseTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 恢复服务执行类
 */
public final class BackupRestoreTask extends BaseTask {

    Context context;

    Map<ActionCategory, Class<? extends BackupRestoreAPI> > adaptors;

    private ActionCategory category;

    // Gives the progress callback access to postResult.
    void postProgress() {
        postResult(event);
    }

    public BackupRestoreTask(BackupRestoreRequest req) {
        event = req;
        taskName = "GetLocalBackupRecordTask";
        context = AntivirusApp.getAppContext();
        // The category is copied here, so changing it on the request after construction has no
        // effect on this run.
        category = req.category;
    }

    @Override
    public void run() {
        try {
            adaptors = new HashMap<>();
            adaptors.put(ActionCategory.Contact, ContactAdaptor.class);
            adaptors.put(ActionCategory.Call_log, CallLogAdaptor.class);
            adaptors.put(ActionCategory.SMS, SMSAdaptor.class);

            // A category outside the three mapped above gives null here, so newInstance throws a
            // NullPointerException that escapes run.
            BackupRestoreAPI adaptor = adaptors.get(category).newInstance();
            long[] result = adaptor.restoreAllStorable(context, null, new ProgressForwarder(this));

            long time = System.currentTimeMillis();
            BackupRecord record = new BackupRecord(time, BackupRestoreConstant.ActionType.Restore, category, result[0], result[1]);

            AntivirusApp.getAvManager().insertBackupRecord(record);

            ((BackupRestoreRequest) event).setResult(result);
            event.markConsumed(true);
            postResult(event);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
