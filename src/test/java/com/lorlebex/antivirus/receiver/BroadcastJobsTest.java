package com.lorlebex.antivirus.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

import com.lorlebex.antivirus.backup.BackupRestoreService;
import com.lorlebex.antivirus.task.TaskTestHelper;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;

/**
 * The jobs that a system broadcast or an alarm starts: boot and the daily engine update.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastJobsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a broadcast to the receivers the manifest registers for its action. */
    void broadcast(Intent intent) {
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(intent)) {
            receiver.onReceive(app, intent);
        }
    }

    @Test
    public void afterBootTheBackupWatcherRunsAgain() {
        shadowOf(app).clearStartedServices();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackupRestoreService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BackupRestoreService.class, started).create().startCommand(0, 1);
        assertFalse(shadowOf(app.getContentResolver()).getContentObservers(ContactsContract.Contacts.CONTENT_URI).isEmpty());
    }

    @Test
    public void theDailyAlarmUpdatesTheEngine() throws Exception {
        BackendServer.start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).isBroadcastIntent()) {
                alarm.operation.send();
            }
        }
        ShadowLooper.idleMainLooper();
        TaskTestHelper.awaitTasks();
        assertEquals("2024.06.01", Prefs.getString2("av_db_version", ""));
        assertTrue(new String(Files.readAllBytes(app.getFileStreamPath("analytics.log").toPath()), "UTF-8").contains("AVUpdate {type=automatic}"));
    }
}
