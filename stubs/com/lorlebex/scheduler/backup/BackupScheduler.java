package com.lorlebex.scheduler.backup;

import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory;
import com.lorlebex.antivirus.backup.CallLogAdaptor;
import com.lorlebex.antivirus.backup.ContactAdaptor;
import com.lorlebex.antivirus.backup.SMSAdaptor;
import com.lorlebex.antivirus.utils.CommonUtils;

/**
 * Stand-in for the maker's backup scheduler (not to be had here): schedule fetches a category's
 * cloud backup, with the account's session, to the file that the category's adaptor restores
 * from (its restorePath), so that a restore finds the cloud copy.
 */
public class BackupScheduler {

    public void schedule(ActionCategory category, String downloadUrl) {
        String restorePath;
        switch (category) {
            case Contact:
                new ContactAdaptor();
                restorePath = ContactAdaptor.restorePath;
                break;
            case Call_log:
                new CallLogAdaptor();
                restorePath = CallLogAdaptor.restorePath;
                break;
            default:
                new SMSAdaptor();
                restorePath = SMSAdaptor.restorePath;
                break;
        }
        CommonUtils.downloadFile(downloadUrl, restorePath);
    }
}
