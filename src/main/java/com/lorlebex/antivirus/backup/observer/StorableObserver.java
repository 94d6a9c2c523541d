/*
 * Watches a content source and, on each change notification, recounts the items of one backup
 * category and compares the count with the last stored backup record. Both onChange overloads run
 * the same check, which sums the record's completed and incomplete counts and subtracts that sum
 * from the current count. For contacts, a nonzero difference posts a notification, if the
 * preference allows it, and inserts a not-backed-up risk entry. Exceptions thrown during the check
 * are caught and printed.
 */
package com.lorlebex.antivirus.backup.observer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.backup.BackupRecord;
import com.lorlebex.antivirus.backup.BackupRestoreConstant;
import com.lorlebex.antivirus.backup.CallLogAdaptor;
import com.lorlebex.antivirus.backup.ContactAdaptor;
import com.lorlebex.antivirus.backup.SMSAdaptor;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

public class StorableObserver extends ContentObserver{
	Context context;
	Handler handler;
	BackupRestoreConstant.ActionCategory actionCategory;
	ObserverCallback observerCallBack;
	
	
	public StorableObserver(Context context,Handler handler, BackupRestoreConstant.ActionCategory actionCategory, ObserverCallback observerCallBack) {
		super(handler);
		this.context = context;
		this.handler = handler;
		this.actionCategory = actionCategory;
		this.observerCallBack = observerCallBack;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		// Routes the single-argument callback into the same check, passing a null Uri because none
		// is supplied.
		this.onChange(selfChange, null);
	}
	

	
	

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		isStorableAddorDeleted();
	}

	/**
	 * Returns true only when the category is Contact, its count differs from the backup record and
	 * the risk entry was inserted; any exception leaves it false.
	 */
	private boolean isStorableAddorDeleted()
	{
		boolean isAddorDeleted = false;
		//fetch the last BackupRecord of this category
		try {
			BackupRecord backupRecord = CommonUtils.getBackupRecord(actionCategory);
			// With no record the sum stays 0, so every current item counts as a change: 12
			// contacts and no record give a difference of 12.
			long backupRecordSum = 0; 
			if(backupRecord != null)
				backupRecordSum = backupRecord.getTotalCompleted()+backupRecord.getTotalIncompleted();
			
			long currentSize = 0;
			// A category other than these three leaves currentSize at 0, so any existing record
			// yields a negative difference.
			if(actionCategory == BackupRestoreConstant.ActionCategory.Contact)
			{
				currentSize = (new ContactAdaptor()).getSize(context);
			}else if(actionCategory == BackupRestoreConstant.ActionCategory.Call_log)
			{
				currentSize =  (new CallLogAdaptor()).getSize(context);
			}else if(actionCategory == BackupRestoreConstant.ActionCategory.SMS)
			{
				currentSize = (new SMSAdaptor()).getSize(context);
			}
			
			// Positive means items were added and negative means removed: a record of 40 completed
			// plus 2 incomplete (42) against 45 current items gives 3.
			long countDeff = currentSize - backupRecordSum;
			if(countDeff != 0)
			{
				
				// Call log and SMS differences are computed but produce no notification or risk
				// entry.
				if (actionCategory == BackupRestoreConstant.ActionCategory.Contact) {
					sendNotification(countDeff, BackupRestoreConstant.ActionCategory.Contact);

					// The title uses the absolute value, so a difference of -3 reads as 3.
					RiskItem riskItem = new RiskItem(RiskType.NotBackup, String.valueOf(Math.abs(countDeff)) + " " + AntivirusApp.getAppContext().getString(R.string.risk_title_backup),
							AntivirusApp.getAppContext().getString(R.string.risk_desc_backup));
					AntivirusApp.getAvManager().insertRisk(riskItem);
					
					isAddorDeleted = true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isAddorDeleted;
	}

	/**
	 * The caller passes only nonzero counts, so the sign picks add or remove. The notification
	 * opens ActivityLevel2 at the backup screen, and FLAG_CANCEL_CURRENT replaces any earlier
	 * pending intent with request code 0, so the extra stays current.
	 */
	private void sendNotification(long count, BackupRestoreConstant.ActionCategory category) {
        if (Prefs.getBoolean2("pref_key_notification_backup", true)) {
            String action = context.getString(count > 0 ? R.string.add : R.string.remove);
            long countDeff = Math.abs(count);
            String categoryStr = context.getString(category.getTextResource());
            String message = String.format(context.getString(R.string.contact_change_notification_content), countDeff, action, categoryStr);

            Intent intent = new Intent(AntivirusApp.getAppContext(), ActivityLevel2.class);
            // NEW_TASK is needed because the context may not be an activity, and CLEAR_TASK
            // discards the existing task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("pref_key_current_fragment_index", AppScreen.BackupScreen.ordinal());
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            CommonUtils.showNotification(context,
                    R.drawable.logo_notification,
                    context.getString(R.string.contact_change_notification_title),
                    message, contentIntent);
        }
	}
}
