package com.lorlebex.antivirus.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.junk.JunkScanInfo;
import com.lorlebex.antivirus.task.junk.JunkScanTask;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.cloudscan.AppInfo;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceJunkSizeCheck extends Service {

    /**
     * Both lists start empty and are not filled in this class.
     */
    List<ScannedApp> scanItems = new ArrayList<ScannedApp>();
    List<AppInfo> appInfos = new ArrayList<AppInfo>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this service for events so that onEventMainThread receives JunkScanInfo;
        // onDestroy must undo this.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        JunkScanInfo junkScanInfo = new JunkScanInfo("JunkScanEvent");
        JunkScanTask junkScanTask = new JunkScanTask(junkScanInfo);
        TaskManager.getInstance().submit(junkScanTask);
        // Each start submits a new scan; the system may restart the service after it is killed.
        return START_STICKY_COMPATIBILITY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onEventMainThread(JunkScanInfo junkScanInfo) {
        // Notifies only for a successful scan whose info asks for a notification.
        if (junkScanInfo.isConsumed() && junkScanInfo.notify) {
            // Needs the junk alert preference on, default true, and memory use at or above the
            // threshold, default 70 percent; for example 72 percent alerts and 65 does not.
            if (Prefs.getBoolean2("pref_key_notification_junk", true) && CommonUtils.getMemoryUsagePercent() >= Prefs.getInt2("pref_key_notification_junk_percentage", 70)) {

                // Define the alert message
                Intent intent = new Intent(AntivirusApp.getAppContext(), ActivityLevel2.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("pref_key_current_fragment_index", AppScreen.RiskScreen.ordinal());
                PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                // Memory use is read again here, so the figure shown can differ from the one
                // checked above.
                CommonUtils.showNotification(this, R.drawable.logo_notification,
                        (CommonUtils.getMemoryUsagePercent() + "% " + getResources().getString(R.string.notification_mem_in_use)),
                        (junkScanInfo.displaySize + "."),
                        pIntent);
            }
        }
    }
}
