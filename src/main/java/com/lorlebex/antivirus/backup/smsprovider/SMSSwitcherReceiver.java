/*
 * Broadcast receiver whose onReceive does nothing with the context or intent.
 */
package com.lorlebex.antivirus.backup.smsprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SMSSwitcherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
