package com.lorlebex.antivirus.backup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlebex.antivirus.backup.BackupRestoreService;

public class RebootReceiver extends BroadcastReceiver {
	private static final String TAG = "RebootReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// On receipt, the backup watcher is started with a restart marker in its "action_category"
		// extra, which re-registers its observers.
		Intent service = new Intent(context.getApplicationContext(), BackupRestoreService.class);
		service.putExtra("action_category", "restart");
		context.startService(service);
	}
}
