package com.lorlebex.antivirus.task.backup;

import android.content.Context;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.backup.BackupRecord;
import com.lorlebex.antivirus.backup.BackupRestoreAPI;
import com.lorlebex.antivirus.backup.BackupRestoreConstant;
import com.lorlebex.antivirus.backup.CallLogAdaptor;
import com.lorlebex.antivirus.backup.ContactAdaptor;
import com.lorlebex.antivirus.backup.SMSAdaptor;
import com.lorlebex.antivirus.event.message.BaseMessage;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.ServerApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Backs up one category locally, uploads it, and records the result in the history.
 */
public final class BackupTask extends BaseTask {

    Map<BackupRestoreConstant.ActionCategory, Class<? extends BackupRestoreAPI>> categoryAdaptors;
    private BackupRestoreConstant.ActionCategory category;
    Context context;

    // Lets the progress listener post through the inherited postResult.
    static void postProgress(BaseMessage progressEvent) {
        postResult(progressEvent);
    }

    public BackupTask(BackupTaskData result) {
        this.event = result;
        taskName = "GetLocalBackupRecordTask";
        context = AntivirusApp.getAppContext();
        // The category is fixed when the task is built; later changes to the data do not affect
        // it.
        category = result.category;
    }

    @Override
    public final void run() {

        try {
            categoryAdaptors = new HashMap<>();
            categoryAdaptors.put(BackupRestoreConstant.ActionCategory.Contact, ContactAdaptor.class);
            categoryAdaptors.put(BackupRestoreConstant.ActionCategory.Call_log, CallLogAdaptor.class);
            categoryAdaptors.put(BackupRestoreConstant.ActionCategory.SMS, SMSAdaptor.class);

            // Categories without an adaptor here give null and a NullPointerException, which the
            // catch swallows, so no result is posted.
            BackupRestoreAPI api = categoryAdaptors.get(category).newInstance();

            long[] sizes = api.getAllStorable(context, new BackupProgressListener(this));

            // The same timestamp is used for the upload and the record so they can be matched.
            long time = System.currentTimeMillis();

            //upload
            if (!ServerApi.uploadBackup(category, api.getBackupStoragePath(), time)) {
                sizes[1] = 0;//set to zero on uploading failure
            }

            BackupRecord record = new BackupRecord(time, BackupRestoreConstant.ActionType.BackUp, category, sizes[0], sizes[1]);
            AntivirusApp.getAvManager().insertBackupRecord(record);

            ((BackupTaskData) event).setSizes(sizes);

            event.markConsumed(true);
            postResult(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
