package com.lorlebex.antivirus.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.TaskTestHelper;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.RunningProcessShadow;
import com.lorlebex.antivirus.utils.SizeFormatter;

import io.lanwa.antivirus.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The junk-size check as the app starts it, on the processes a test runs: memory in use at or
 * above the notification settings' percentage is notified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningProcessShadow.class)
public class ServiceJunkSizeCheckTest {
    static ServiceController<ServiceJunkSizeCheck> service;

    @After
    public void stop() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        service.destroy();
    }

    /** 60 % of memory in use, a fifth of it by a background app. */
    static List<Notification> check(int notifyPercent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Processes are read from the activity manager below API 22.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        RunningProcessShadow.boot(40);
        RunningProcessShadow.run("com.example.game", 13, 20);
        Prefs.setInt("pref_key_notification_junk_percentage", notifyPercent);
        for (Intent intent : shadowOf(app).getAllStartedServices()) {
            if (intent.getComponent().getClassName().equals(ServiceJunkSizeCheck.class.getName())) {
                service = Robolectric.buildService(ServiceJunkSizeCheck.class, intent).create().startCommand(0, 1);
            }
        }
        TaskTestHelper.awaitTasks();
        assertEquals(1, AntivirusApp.getAvManager().getRiskList(RiskType.JunkFile).size());
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void memoryInUseAtTheSetPercentIsNotified() throws Exception {
        Notification notification = check(60).get(0);
        assertEquals("60% " + RuntimeEnvironment.getApplication().getString(R.string.notification_mem_in_use),
                shadowOf(notification).getContentTitle().toString());
        // The size of the background app's memory, as the scan stored it.
        assertEquals(SizeFormatter.formatSize(Prefs.getLong2("junk_scanned_mem_size", 0)) + ".",
                shadowOf(notification).getContentText().toString());
    }

    @Test
    public void memoryInUseBelowTheSetPercentIsNot() throws Exception {
        assertTrue(check(61).isEmpty());
    }
}
