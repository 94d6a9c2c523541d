/*
 * Callback contract reporting storable save or fetch results with category, sizes, last backup
 * time and session id.
 */
package com.lorlebex.antivirus.backup.task;

import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory;

public interface BackupRestoreCallBack {
	public void onSaveStorableReturned(long size, long sum, long lastBackup, ActionCategory category, long sessionId);
	public void onGetStorableReturned(long size, long lastBackup, ActionCategory category, long sessionId);
}
