/*
 * Watches a browser content provider and reports the URL of its newest history row when the
 * history grows or that row changes. onChange picks the URI, queries the newest row and the row
 * count, and hands both to checkHistoryChange. That method compares them with the id, date and
 * count kept from the previous call and updates those fields. A change goes to the
 * UrlChangeListener with lastUrl. A shrinking or emptied history goes to the AV manager instead.
 */
package com.lorlebex.antivirus.webfilter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.provider.Browser;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.data.RiskType;

public final class BrowserHistoryObserver extends ContentObserver {

    UrlChangeListener listener;
    Context context;
    Handler handler;

    /**
     * Row count from the previous onChange. It starts at -1, so the first call never looks like a
     * removal.
     */
    int lastCount = -1;
    String lastUrl = null;
    /**
     * Id of the newest row last reported. -1 means none yet, so the first readable row counts as a
     * change.
     */
    long lastId = -1;
    long currentId = -1;
    String lastDate = null;
    String currentDate = null;

    public BrowserHistoryObserver(Context context, Handler handler, UrlChangeListener listener) {
        super(handler);
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        this.onChange(selfChange, null);
    }

    @Override
    public final void onChange(final boolean selfChange, final Uri rawUri) {
        final Uri uri = rawUri != null && !rawUri.toString().equalsIgnoreCase("content://browser") ? rawUri : Browser.BOOKMARKS_URI;
        Cursor result = null, cursor = null;
        try {
            // Returns only the newest row by DATE, with all columns, so id, date and URL come from
            // one row. The second query only supplies the row count.
            result = context.getContentResolver().query(uri, null, null, null, Browser.BookmarkColumns.DATE + " DESC LIMIT 1");
            cursor = context.getContentResolver().query(uri, new String[]{Browser.BookmarkColumns.URL}, null, null, null);

            int count = cursor.getCount();
            if (checkHistoryChange(result, count)) {
                if (count < lastCount) {
                } else {
                    listener.onUrlChanged(lastUrl, uri);
                }
            }
            // Stored even when nothing is reported, so the next call compares against it. It is
            // not stored if a query throws.
            lastCount = count;

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (result != null) {
                result.close();
            }
        }

    }

    private boolean checkHistoryChange(Cursor result, int size) {
        boolean change = false;
        if (size == 0) {
            // clear cached
            AntivirusApp.getAvManager().resetWebFilterCount();
            AntivirusApp.getAvManager().resolveRisk(RiskType.BrowserHistory);
        }
        //the browsing history is removed
        if (size < lastCount) {
            // Only a drop to zero is logged as a cleared history. For example, lastCount 10 and
            // size 0 records the event, while size 7 just returns false.
            if (size == 0)
                AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.ClearedBrowsingHistory, null);
            return change;
        }

        try {
            // On an empty cursor the reads throw, the exception is caught below, and false is
            // returned.
            result.moveToLast();
            currentId = result.getLong(result.getColumnIndex(BaseColumns._ID));
            currentDate = result.getString(result.getColumnIndex(Browser.BookmarkColumns.DATE));
            lastUrl = result.getString(result.getColumnIndex(Browser.BookmarkColumns.URL));

            if (-1 == lastId) {
                lastId = currentId;
                lastDate = currentDate;
                change = true;
            } else {
                if (currentId == lastId) {
                    // For the same newest row, DATE must grow by more than 5000. For example, 1000
                    // to 7000 reports and 1000 to 4000 does not.
                    if (timeDifference(currentDate, lastDate) > 5000) {
                        lastDate = currentDate;
                        lastId = currentId;
                        change = true;
                    }
                } else { //current entry != last entry
                    lastDate = currentDate;
                    lastId = currentId;
                    change = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return change;
    }

    /**
     * Returns 0 when either string is null or not a number, so an unreadable date never reports a
     * change.
     */
    private static long timeDifference(String currentDateStr, String lastDateStr) {
        long timeDiff = 0;
        try {
            timeDiff = Long.valueOf(currentDateStr) - Long.valueOf(lastDateStr);
        } catch (NumberFormatException ex) {
        }
        return timeDiff;
    }
}
