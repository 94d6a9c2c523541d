package com.lorlebex.antivirus.backup;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Robolectric has no contacts, call-log or SMS provider: this one keeps each in memory. A URI's
 * first path segment names its table (the authority's root names the SMS table), and every change
 * is announced on the URIs that the platform's providers announce.
 */
public final class TestProvider extends ContentProvider {

    private final SQLiteDatabase db = SQLiteDatabase.create(null);
    private final String root;
    private final Uri changed;

    private TestProvider(String authority, String root, Uri changed, String... schema) {
        this.root = root;
        this.changed = changed;
        for (String sql : schema) {
            db.execSQL(sql);
        }
        ShadowContentResolver.registerProviderInternal(authority, this);
    }

    /** Registers the three providers the backup reads and writes. */
    public static void registerAll() {
        new TestProvider(ContactsContract.AUTHORITY, null, ContactsContract.Contacts.CONTENT_URI,
                "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type, account_name)",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, mimetype, data1, data2, data3)",
                "CREATE TRIGGER data_contact AFTER INSERT ON data BEGIN"
                        + " UPDATE data SET contact_id = new.raw_contact_id WHERE _id = new._id; END",
                "CREATE TRIGGER raw_contact_gone AFTER DELETE ON raw_contacts BEGIN"
                        + " DELETE FROM data WHERE raw_contact_id = old._id; END",
                "CREATE VIEW contacts AS SELECT _id, _id AS lookup, 1 AS in_visible_group, (SELECT data1 FROM data"
                        + " WHERE raw_contact_id = r._id AND mimetype = 'vnd.android.cursor.item/name') AS display_name"
                        + " FROM raw_contacts r");
        new TestProvider("call_log", null, android.provider.CallLog.Calls.CONTENT_URI,
                "CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, presentation INTEGER, date INTEGER,"
                        + " duration INTEGER, type INTEGER, new INTEGER, voicemail_uri, is_read INTEGER, name, numberlabel,"
                        + " numbertype INTEGER, countryiso, geocoded_location, lookup_uri, matched_number,"
                        + " normalized_number, photo_id INTEGER, formatted_number)");
        new TestProvider("sms", "sms", Uri.parse("content://sms"),
                "CREATE TABLE sms (_id INTEGER PRIMARY KEY, type INTEGER, person INTEGER, address TEXT, date INTEGER,"
                        + " body TEXT, date_sent INTEGER, reply_path_present INTEGER, subject, protocol INTEGER,"
                        + " read INTEGER, status INTEGER, service_center, locked INTEGER, error_code INTEGER, seen INTEGER)");
    }

    private String table(Uri uri) {
        return uri.getPathSegments().isEmpty() ? root : uri.getPathSegments().get(0);
    }

    private void changed() {
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(changed, null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        return db.query(table(uri), projection, selection, args, null, null, order);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), "_id", values);
        changed();
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete(table(uri), selection, args);
        changed();
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
