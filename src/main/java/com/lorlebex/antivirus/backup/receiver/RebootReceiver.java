package com.lorlebex.antivirus.backup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlebex.antivirus.webfilter.WebFilterService;

public class RebootReceiver extends BroadcastReceiver {
	private static final String TAG = "RebootReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// On receipt, the web filter service is started with a restart marker in its
		// "action_category" extra.
		Intent service = new Intent(context.getApplicationContext(), WebFilterService.class);
		service.putExtra("action_category", "restart");
		context.startService(service);
	}
}
