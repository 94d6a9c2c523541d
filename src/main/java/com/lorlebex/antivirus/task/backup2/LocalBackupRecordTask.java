/*
 * Looks up the cloud backup record for one category and compares it with the data on the device.
 * When an account token is stored, it builds a BackupProgress from the size reported by the
 * category's adaptor. If a network is connected or connecting, it fetches the record, schedules a
 * BackupScheduler job with the record's download URL, and fills in completed, timestamp and
 * status. For contacts it also raises or clears the NotBackup risk. The event is marked consumed
 * and posted whether or not a token exists, unless an exception is thrown, which is only printed.
 */
package com.lorlebex.antivirus.task.backup2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.backup.BackupRecord;
import com.lorlebex.antivirus.backup.BackupRestoreAPI;
import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory;
import com.lorlebex.antivirus.backup.CallLogAdaptor;
import com.lorlebex.antivirus.backup.ContactAdaptor;
import com.lorlebex.antivirus.backup.SMSAdaptor;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.ServerApi;
import com.lorlebex.scheduler.backup.BackupScheduler;

import io.lanwa.antivirus.R;

import java.util.HashMap;
import java.util.Map;

public final class LocalBackupRecordTask extends BaseTask {
    private ActionCategory category;
    Context context;
    /**
     * Rebuilt on each run that has a token; maps each category to the adaptor class that is
     * instantiated by reflection.
     */
    Map<ActionCategory, Class<? extends BackupRestoreAPI>> adaptors;

    public LocalBackupRecordTask(BackupTaskInfo backupTaskInfo) {
        this.event = backupTaskInfo;
        this.taskName = "GetLocalBackupRecordTask";
        this.context = AntivirusApp.getAppContext();
        // The category is copied once here, so changing the info's category later does not
        // redirect this task.
        this.category = backupTaskInfo.category;
    }

    @Override
    public final void run() {
        try {
            // Without a stored token nothing is looked up, and the event is posted with its
            // progress untouched.
            if (Prefs.getString2("account_token", null) != null) {
                this.adaptors = new HashMap<>();
                this.adaptors.put(ActionCategory.Contact, ContactAdaptor.class);
                this.adaptors.put(ActionCategory.Call_log, CallLogAdaptor.class);
                this.adaptors.put(ActionCategory.SMS, SMSAdaptor.class);
                BackupProgress backupProgress = new BackupProgress();
                backupProgress.category = this.category;
                // A category with no map entry makes get return null, so this line throws; the
                // catch then prints the error and nothing is posted.
                BackupRestoreAPI backupRestoreAPI = this.adaptors.get(this.category).newInstance();
                backupProgress.setSize(backupRestoreAPI.getSize(AntivirusApp.getAppContext()));
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // A null active network counts the same as a disconnected one and leads to the
                // NETWORK_ERROR branch.
                boolean z = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
                if (z) {
                    BackupRecord fetchCloudBackupRecord = ServerApi.fetchCloudBackupRecord(this.category);
                    if (fetchCloudBackupRecord != null) {
                        // The job is scheduled only when a record exists, and before the progress
                        // is filled in from it.
                        BackupScheduler backupScheduler = new BackupScheduler();
                        ActionCategory actionCategory = this.category;
                        String downloadUrl = fetchCloudBackupRecord.getDownloadUrl();
                        backupScheduler.schedule(actionCategory, downloadUrl);
                    }
                    if (fetchCloudBackupRecord != null) {
                        backupProgress.setCompleted(fetchCloudBackupRecord.getTotalCompleted());
                        backupProgress.setTimestamp(fetchCloudBackupRecord.getTimeBackUp());
                        backupProgress.setStatus(BackupStatus.RECORD_FOUND);
                        // Items on the device that differ from the cloud backup
                        long completed = backupProgress.getCompleted() - backupProgress.getSize();
                        if (this.category == ActionCategory.Contact) {
                            if (completed != 0) {
                                // The title uses the absolute difference: 120 completed in the
                                // cloud against 125 on the device gives -5, shown as 5 followed by
                                // the backup title string.
                                AntivirusApp.getAvManager().insertRisk(new RiskItem(RiskType.NotBackup, new StringBuilder(String.valueOf(Math.abs(completed))).append(" ").append(AntivirusApp.getAppContext().getString(R.string.risk_title_backup)).toString(), AntivirusApp.getAppContext().getString(R.string.risk_desc_backup)));
                            } else {
                                AntivirusApp.getAvManager().resolveRisk(RiskType.NotBackup);
                            }
                        }
                        ((BackupTaskInfo) this.event).setProgress(backupProgress);
                    } else {
                        // In this branch and the network-error branch, completed is reset to 0,
                        // size keeps the adaptor's value, and timestamp stays at its default of 0.
                        Log.e("AV", this.category.name() + " record is null");
                        backupProgress.setStatus(BackupStatus.NO_RECORD);
                        backupProgress.setCompleted(0);
                        ((BackupTaskInfo) this.event).setProgress(backupProgress);
                    }
                } else {
                    Log.e("AV", this.category.name() + " network error");
                    backupProgress.setStatus(BackupStatus.NETWORK_ERROR);
                    backupProgress.setCompleted(0);
                    ((BackupTaskInfo) this.event).setProgress(backupProgress);
                }
            }
            this.event.markConsumed(true);
            postResult(this.event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
