/*
 * Broadcast receiver for WAP push, whose onReceive ignores its context and intent entirely.
 */
package com.lorlebex.antivirus.backup.smsprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * WapPush receiver.
 */
public class SMSSwitcherWapPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
