package com.lorlebex.antivirus;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.cyroza.engine.security.init.EngineManager;
import com.cyroza.engine.security.util.LibraryLoader;
import com.lorlebex.antivirus.backup.BackupRestoreService;
import com.lorlebex.antivirus.data.AntivirusDatabase;
import com.lorlebex.antivirus.receiver.AVUpdateReceiver;
import com.lorlebex.antivirus.service.ServiceJunkSizeCheck;
import com.lorlebex.antivirus.task.CheckPaymentApp.CheckRunningAppService;
import com.lorlebex.antivirus.utils.AppSummary;
import com.lorlebex.antivirus.utils.CampaignInfo;
import com.lorlebex.antivirus.webfilter.WebFilterService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The application: holds the app context and the one database, and starts the engine and the
 * background services when the process starts.
 */
public class AntivirusApp extends Application {

    private static AntivirusApp instance;

    private AntivirusDatabase database;

    private static CampaignInfo campaignData;

    private static long timestamp;

    /**
     * Folder of the backup and restore files.
     */
    public static String dataPath;

    /**
     * Busy flag of the engine: set while a local scan or an update runs.
     */
    public static boolean debugMode;

    /**
     * Set when the database was upgraded across version 5.
     */
    public static boolean debugFlag;

    /**
     * Per-package summary read with each app row, keyed by package name.
     */
    public static Map<String, AppSummary> serviceCache = new ConcurrentHashMap<String, AppSummary>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        dataPath = getFilesDir().getAbsolutePath();
        startEngine();
        startService(new Intent(this, WebFilterService.class));
        startService(new Intent(this, BackupRestoreService.class).putExtra("action_category", "restart"));
        startService(new Intent(this, CheckRunningAppService.class));
        startService(new Intent(this, ServiceJunkSizeCheck.class));
        PendingIntent update = PendingIntent.getBroadcast(this, 0, new Intent(this, AVUpdateReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS, DateUtils.DAY_IN_MILLIS, update);
    }

    /**
     * Installs the engine libraries from the app's package and starts the engine.
     */
    private void startEngine() {
        String avlPath = getDir("avl", Context.MODE_PRIVATE).getAbsolutePath() + "/";
        LibraryLoader.installAvlaLibrary(this, "avla.zip", avlPath, false);
        LibraryLoader.installAvlmLibrary(this, avlPath, false);
        EngineManager.init(this);
    }

    public static Context c() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static AntivirusApp getInstance() {
        return instance;
    }

    public static synchronized AntivirusDatabase getAvManager() {
        if (instance.database == null) {
            instance.database = new AntivirusDatabase(instance);
            instance.database.open();
        }
        return instance.database;
    }

    public static AntivirusDatabase getRiskManager() {
        return getAvManager();
    }

    public static void setTimestamp(long time) {
        timestamp = time;
    }

    /**
     * Time of the last app scan; summaries read after it carry it.
     */
    public static long getTimestamp() {
        return timestamp;
    }

    public static CampaignInfo getCampaignData() {
        return campaignData;
    }

    public static void setCampaignData(CampaignInfo data) {
        campaignData = data;
    }

    public static boolean isEnabled() {
        return !debugMode;
    }
}
