package com.lorlebex.antivirus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.TaskTestHelper;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.SizeFormatter;
import com.lorlebex.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/**
 * The install watch (package broadcasts reach PkgChangeReceiver, which starts ServicePkgChange)
 * and the daily upload of the APKs that no scan could rate.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWatchServicesTest {
    final Application app = RuntimeEnvironment.getApplication();
    ServiceController<ServicePkgChange> service;

    @Before
    public void startServer() throws Exception {
        BackendServer.start();
    }

    @After
    public void stopService() throws Exception {
        TaskTestHelper.awaitTasks();
        if (service != null) service.destroy();
    }

    /** Installs an app whose APK holds the given bytes. */
    public static PackageInfo install(String pkg, String content, boolean system) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getFilesDir(), pkg + ".apk");
        Files.write(apk.toPath(), content.getBytes("UTF-8"));
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.sourceDir = pi.applicationInfo.publicSourceDir = apk.getPath();
        pi.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context.getPackageManager()).installPackage(pi);
        return pi;
    }

    /** Sends the system's package broadcast, then starts the service the receiver asks for. */
    void broadcast(String action, String pkg) throws Exception {
        // Robolectric keeps a manifest filter's actions but not its data scheme, so the system's
        // delivery to the receivers the manifest registers for the action is done here.
        shadowOf(app).clearStartedServices();
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(action))) {
            receiver.onReceive(app, new Intent(action, Uri.parse("package:" + pkg)));
        }
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ServicePkgChange.class.getName(), started.getComponent().getClassName());
        if (service == null) {
            service = Robolectric.buildService(ServicePkgChange.class, started).create();
        }
        service.withIntent(started).startCommand(0, 1);
        TaskTestHelper.awaitTasks();
        TaskTestHelper.awaitTasks();
    }

    String notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().isEmpty() ? null
                : String.valueOf(shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void anAddedVirusIsCloudScannedAndNotifiedThenItsRemovalClearsIt() throws Exception {
        install("test.trojan", "sample-trojan", false);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "test.trojan");
        assertEquals(10, AntivirusApp.getAvManager().getApp("test.trojan").getScore());
        assertEquals("test.trojan is risky", notification());
        assertNotNull(AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.InstalledVirus));
        assertEquals("1", AntivirusApp.getAvManager().getRiskList(RiskType.Virus).get(0).getTitle());

        broadcast(Intent.ACTION_PACKAGE_REMOVED, "test.trojan");
        assertNull(AntivirusApp.getAvManager().getApp("test.trojan"));
        assertNotNull(AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.UninstalledVirus));
        assertEquals("COM.LORLEBEX.PACKAGE_REMOVED", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    @Test
    public void anAppTheCloudDoesNotKnowIsScannedByTheEngine() throws Exception {
        install("test.adware", "X-AVL-TEST-ADWARE", false);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "test.adware");
        assertEquals(7, AntivirusApp.getAvManager().getApp("test.adware").getScore());
        assertEquals("test.adware is risky", notification());
        assertNotNull(AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.InstalledVirus));
    }

    @Test
    public void safeAndSystemAppsAreNotifiedSafeAndAnUpdatedAppIsStoredAgain() throws Exception {
        install("test.clean", "sample-clean", false);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "test.clean");
        // The engine would flag this file, but system apps are left out of the local scan.
        install("test.system", "X-AVL-TEST-ADWARE", true);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "test.system");
        assertEquals("test.system is safe", notification());
        assertNotNull(AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.InstalledSafeApp));
        assertEquals(1, AntivirusApp.getAvManager().getApp("test.clean").getScore());
        assertEquals(-1, AntivirusApp.getAvManager().getApp("test.system").getScore());

        // An update: the platform sends removed, added, then replaced.
        PackageInfo update = install("test.clean", "sample-trojan", false);
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "test.clean");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "test.clean");
        broadcast(Intent.ACTION_PACKAGE_REPLACED, "test.clean");
        assertEquals(SizeFormatter.fileMd5(new File(update.applicationInfo.sourceDir)),
                AntivirusApp.getAvManager().getApp("test.clean").getMd5());
        assertEquals(2, AntivirusApp.getAvManager().getAllApps().size());
        assertNotNull(AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.UpdatedVirus));
    }

    @Test
    public void theUploadAlarmSendsTheAppsNoScanRatedAndKeepsOneTheServerRefuses() throws Exception {
        install("test.unknown", "unknown-app", false);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "test.unknown");
        install("test.changed", "changed-app", false);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "test.changed");
        // The APK changes after its md5 was taken, so the server finds another one and refuses it.
        Files.write(new File(app.getFilesDir(), "test.changed.apk").toPath(), "changed-app-2".getBytes("UTF-8"));
        String unknown = AntivirusApp.getAvManager().getApp("test.unknown").getMd5();
        String changed = AntivirusApp.getAvManager().getApp("test.changed").getMd5();
        assertTrue(Prefs.getString2("apk_interest_list", "").contains(unknown));

        // Robolectric's device has no ANDROID_ID, which a real one always has.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        CommonUtils.scheduleUploadAlarm();
        shadowOf(app).clearStartedServices();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).isServiceIntent()) {
                alarm.operation.send();
            }
        }
        Robolectric.buildService(ApkUploadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        TaskTestHelper.awaitTasks();
        assertEquals(changed + ";", Prefs.getString2("apk_interest_list", ""));
    }
}
