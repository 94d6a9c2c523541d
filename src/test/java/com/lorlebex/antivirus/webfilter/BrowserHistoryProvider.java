package com.lorlebex.antivirus.webfilter;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The browser's history provider, as the browser keeps it: a test registers it, then visits pages.
 */
public class BrowserHistoryProvider extends ContentProvider {
    public static final Uri HISTORY = Uri.parse("content://com.android.chrome.browser/history");
    SQLiteDatabase db;

    public static void install() {
        Robolectric.setupContentProvider(BrowserHistoryProvider.class, HISTORY.getAuthority());
    }

    public static void visit(String url, long date) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", url);
        values.put("date", date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(HISTORY, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY, url TEXT, title TEXT, date INTEGER,"
                + " visits INTEGER DEFAULT 1, bookmark INTEGER DEFAULT 0, favicon BLOB)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("history", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert("history", null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = db.delete("history", selection, args);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
