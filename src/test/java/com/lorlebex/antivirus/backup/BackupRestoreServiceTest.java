package com.lorlebex.antivirus.backup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.TaskTestHelper;
import com.lorlebex.antivirus.task.backup.BackupTask;
import com.lorlebex.antivirus.task.backup.BackupTaskData;

import io.lanwa.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The contacts-change watcher, as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void addContact(String name) {
        long id = android.content.ContentUris.parseId(app.getContentResolver().insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues row = new ContentValues();
        row.put(Data.RAW_CONTACT_ID, id);
        row.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        row.put(StructuredName.DISPLAY_NAME, name);
        app.getContentResolver().insert(Data.CONTENT_URI, row);
    }

    @Test
    public void aContactAddedSinceTheLastBackupGivesTheNotificationAndTheRisk() throws Exception {
        TestProvider.registerAll();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(BackupRestoreService.class.getName()));
        Robolectric.buildService(BackupRestoreService.class, started).create().startCommand(0, 1);

        addContact("Ann Lee");
        BackupTaskData backup = new BackupTaskData("backup");
        backup.setCategory(BackupRestoreConstant.ActionCategory.Contact);
        TaskManager.getInstance().submit(new BackupTask(backup));
        TaskTestHelper.awaitTasks();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

        addContact("Bob Ray");
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals(app.getString(R.string.contact_change_notification_content, 1, app.getString(R.string.add), app.getString(R.string.contact)),
                shadowOf(notification).getContentText());
        List<RiskItem> risks = AntivirusApp.getAvManager().getRiskList(RiskType.NotBackup);
        assertEquals(1, risks.size());
        assertEquals("1 " + app.getString(R.string.risk_title_backup), risks.get(0).getTitle());
    }
}
