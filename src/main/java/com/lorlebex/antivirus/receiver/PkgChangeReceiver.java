package com.lorlebex.antivirus.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.lorlebex.antivirus.service.ServicePkgChange;

/**
 * Forwards package change broadcasts to ServicePkgChange.
 */
public class PkgChangeReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The copy keeps the original action, data and extras so the service sees the same package
        // change event.
        Intent pkgIntent = new Intent(intent);
        pkgIntent.setClass(context, ServicePkgChange.class);
        // Started with plain startService, so no wake lock is taken even though the class extends
        // WakefulBroadcastReceiver.
        context.startService(pkgIntent);
    }
}
