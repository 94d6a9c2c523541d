package com.lorlebex.antivirus.ui.screen.level2;

import static com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory.Contact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.Telephony;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.backup.BackupRestoreConstant;
import com.lorlebex.antivirus.backup.TestProvider;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.task.TaskTestHelper;
import com.lorlebex.antivirus.ui.drawer.BackupNavItem;
import com.lorlebex.antivirus.ui.screen.ActivityLevel1;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.ProcessMemoryShadow;
import com.lorlebex.antivirus.ui.screen.level3.ActivityLevel3;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.server.BackendServer;

import io.lanwa.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The Backup screen, signed in through the app's own screens against the backend stand-in, with
 * contacts, messages and calls in the test providers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessMemoryShadow.class)
public class BackupFragmentTest {

    private static final Uri SMS = Uri.parse("content://sms");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() throws Exception {
        BackendServer.start();
        TestProvider.registerAll();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private static ActivityMain open(Class<? extends ActivityMain> activity, AppScreen screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity)
                .putExtra("pref_key_current_fragment_index", screen.ordinal());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Runs the tasks, and those that their results start, to the end. */
    private static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            TaskTestHelper.awaitTasks();
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Signs up and logs in through the app's screens. */
    private static void signIn(String email) throws Exception {
        ActivityMain signUp = open(ActivityLevel3.class, AppScreen.SignUpScreen);
        ((EditText) signUp.findViewById(R.id.et_email)).setText(email);
        ((EditText) signUp.findViewById(R.id.et_password)).setText("secret");
        signUp.findViewById(R.id.btn_submit).performClick();
        settle();
        ActivityMain login = open(ActivityLevel2.class, AppScreen.LoginScreen);
        ((EditText) login.findViewById(R.id.et_username)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret");
        login.findViewById(R.id.btn_submit).performClick();
        settle();
        assertNotNull(Prefs.getString2("account_token", null));
    }

    /** Opens the Backup screen as the drawer's Backup item does, and lets its lookups run. */
    private static ActivityMain openBackup(Activity start) throws Exception {
        new BackupNavItem("", 0).launch(start);
        Intent intent = shadowOf(start).getNextStartedActivityForResult().intent;
        ActivityMain activity = Robolectric.buildActivity(ActivityLevel2.class, intent).setup().get();
        settle();
        return activity;
    }

    private List<String> rows(Uri uri, String... columns) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, columns, null, null, columns[0])) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++) {
                    row.append(cursor.getString(i)).append('|');
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private List<String> everything() {
        List<String> all = rows(Data.CONTENT_URI, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3);
        all.addAll(rows(SMS, "address", "date", "type", "body"));
        all.addAll(rows(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION));
        return all;
    }

    private void putData() {
        long id = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        ContentValues name = new ContentValues();
        name.put(Data.RAW_CONTACT_ID, id);
        name.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        name.put(StructuredName.DISPLAY_NAME, "Ann Lee");
        name.put(StructuredName.GIVEN_NAME, "Ann");
        name.put(StructuredName.FAMILY_NAME, "Lee");
        resolver.insert(Data.CONTENT_URI, name);
        ContentValues phone = new ContentValues();
        phone.put(Data.RAW_CONTACT_ID, id);
        phone.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        phone.put(Phone.NUMBER, "5550101");
        phone.put(Phone.TYPE, Phone.TYPE_MOBILE);
        resolver.insert(Data.CONTENT_URI, phone);
        ContentValues sms = new ContentValues();
        sms.put("address", "5550101");
        sms.put("date", 1500000000000L);
        sms.put("type", 1);
        sms.put("body", "See you at noon");
        resolver.insert(SMS, sms);
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "5550101");
        call.put(CallLog.Calls.DATE, 1500000100000L);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        call.put(CallLog.Calls.DURATION, 42);
        resolver.insert(CallLog.Calls.CONTENT_URI, call);
    }

    /** Starts the program (its first screen gives the diamonds) and signs in. */
    private static Activity start(String email) throws Exception {
        Activity start = Robolectric.buildActivity(ActivityLevel1.class).setup().get();
        signIn(email);
        return start;
    }

    @Test
    public void backedUpDeletedThenRestoredEqualsTheOriginal() throws Exception {
        Activity start = start("backup@example.org");
        putData();
        List<String> original = everything();

        ActivityMain activity = openBackup(start);
        activity.findViewById(R.id.btn_backup).performClick();
        settle();
        assertNotNull(AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.BackedUp));
        activity.finish();

        resolver.delete(RawContacts.CONTENT_URI, null, null);
        resolver.delete(SMS, null, null);
        resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
        assertEquals(0, everything().size());

        // A messaging app is the default SMS app: the restore asks to take its place first.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        activity = openBackup(start);
        activity.findViewById(R.id.btn_restore).performClick();
        Intent change = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, change.getAction());
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(activity.getPackageName());
        shadowOf(activity).receiveResult(change, Activity.RESULT_OK, null);
        settle();
        assertEquals(original, everything());
        assertNotNull(AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.Restored));
        // Then the messaging app is offered its role back.
        Intent back = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.messaging", back.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
    }

    @Test
    public void withoutATokenItAsksToLogInFirst() throws Exception {
        ActivityMain activity = open(ActivityLevel2.class, AppScreen.BackupScreen);
        settle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_main_text);
        assertEquals(activity.getString(R.string.login_needed_backup), message.getText().toString());
        assertFalse(activity.findViewById(R.id.btn_backup).isEnabled());
    }

    @Test
    public void withoutDiamondsNothingIsBackedUp() throws Exception {
        signIn("poor@example.org");
        ActivityMain activity = open(ActivityLevel2.class, AppScreen.BackupScreen);
        settle();
        activity.findViewById(R.id.btn_backup).performClick();
        settle();
        assertNull(AntivirusApp.getAvManager().getLatestBackupRecord(Contact));
    }

    @Test
    public void emptyCategoriesAreBackedUpEmpty() throws Exception {
        Activity start = start("contacts-only@example.org");
        putData();
        resolver.delete(SMS, null, null);
        resolver.delete(CallLog.Calls.CONTENT_URI, null, null);
        ActivityMain activity = openBackup(start);
        activity.findViewById(R.id.btn_backup).performClick();
        settle();
        assertEquals(0, AntivirusApp.getAvManager().getLatestBackupRecord(BackupRestoreConstant.ActionCategory.SMS).getTotalCompleted());
        activity.finish();
        activity = openBackup(start);
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_sms_cloud)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_contact_cloud)).getText().toString());
    }

    @Test
    public void aRestoreWithNothingInTheCloudChangesNothing() throws Exception {
        Activity start = start("new@example.org");
        putData();
        List<String> original = everything();
        // The app is the default SMS app already: the restore starts without asking.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(start.getPackageName());
        ActivityMain activity = openBackup(start);
        assertEquals(activity.getString(R.string.never_backup), ((TextView) activity.findViewById(R.id.tv_middle)).getText().toString());
        activity.findViewById(R.id.btn_restore).performClick();
        settle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.restore_complete), ((TextView) activity.findViewById(R.id.tv_middle)).getText().toString());
        assertEquals(original, everything());
    }
}
