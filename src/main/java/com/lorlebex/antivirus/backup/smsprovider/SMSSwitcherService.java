/*
 * Service that rejects binding by returning null from onBind and defines nothing else.
 */
package com.lorlebex.antivirus.backup.smsprovider;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SMSSwitcherService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
