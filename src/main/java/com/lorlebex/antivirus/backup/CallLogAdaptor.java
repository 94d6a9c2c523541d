/*
 * Backs up and restores the device call log. getAllStorable reads every call log row into
 * StorableCallLog objects, collects them in calllogList and passes the list to
 * CommonUtils.exportBackup for the backup file. restoreAllStorable takes a given list or parses
 * the restore file, optionally wipes the log, and inserts each entry not already present, matched
 * by number and date. Both methods report progress through the ProgressCallBack stored on the
 * instance and return a two-element count array, though the meaning of the two slots differs
 * between them.
 */
package com.lorlebex.antivirus.backup;

import android.app.LoaderManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.provider.CallLog;
import android.util.Log;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.backup.BackupRestoreConstant.RESTOREALGORITHEM;
import com.lorlebex.antivirus.backup.task.BackupRestoreCallBack;
import com.lorlebex.antivirus.backup.task.ProgressCallBack;
import com.lorlebex.antivirus.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogAdaptor implements BackupRestoreAPI {

    private static final String TAG = "CallLogAdaptor";

    /**
     * Static, so all instances share them and each new CallLogAdaptor rewrites both from
     * AntivirusApp.dataPath; getBackupStoragePath returns this shared value.
     */
    public static String backupPath;
    public static String restorePath;

    CursorLoader cursorLoader;
    LoaderManager loadermanager;
    /**
     * Reused between backups: it is cleared before a non-empty cursor is read, then filled again.
     */
    List<Storable> calllogList = new ArrayList<Storable>();
    /**
     * Only getSize uses this field, and it closes and nulls it before returning.
     */
    Cursor cursor;

    String backupFile = "backupCallLog";
    String restoreFile = "restoreCallLog";
    ProgressCallBack progressCallBack;
    BackupRestoreCallBack backupRestoreAPI;

    public CallLogAdaptor() {
        backupPath = AntivirusApp.dataPath + File.separator + backupFile;
        restorePath = AntivirusApp.dataPath + File.separator + restoreFile;
    }

    @Override
    public long[] getAllStorable(Context ctx, ProgressCallBack progressCallBack) {
        this.progressCallBack = progressCallBack;
        long completed, incomplete;
        long total;
        // Queries all columns of all rows, with no selection or sort order.
        Cursor cursor = ctx.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        long arr[] = new long[2];
        // total counts every row, including rows that fail to parse below; the incomplete count is
        // derived from it.
        total = cursor.getCount();
        completed = 0;
        if (cursor.moveToFirst()) {
            if (calllogList != null) {
                calllogList.clear();
            }

            do {
                try {
                    StorableCallLog callLog = new StorableCallLog();
                    // Both name and callNumber take the NUMBER column; the cached display name is
                    // stored separately further down.
                    callLog.setName(
                            cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
                    callLog.setCallNumber(
                            cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
                    // NUMBER_PRESENTATION is read only when the cursor reports it at an index
                    // above zero; otherwise that field is left unset.
                    if (cursor.getColumnIndex(CallLog.Calls.NUMBER_PRESENTATION) > 0) {
                        callLog.setCallNumberPresentation(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER_PRESENTATION)));
                    }
                    callLog.setCallDate(
                            cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                    callLog.setCallDuration(
                            cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION)));
                    callLog.setCallType(
                            cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE)));

                    callLog.setCallNew(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.NEW)));
                    // Columns without a CallLog.Calls constant are looked up by raw name through
                    // CalllogQuery; getColumnIndex returns -1 for a name the provider lacks.
                    callLog.setCallVoiceMailUri(cursor.getString(cursor.getColumnIndex(CalllogQuery.VOICEMAIL_URI)));
                    callLog.setCallIsRead(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.IS_READ)));
                    callLog.setCallCachedName(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
                    callLog.setCallCachedNumberLabel(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL)));
                    callLog.setCallCachedNumberType(
                            cursor.getInt(cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE)));
                    callLog.setCallCountryISO(cursor.getString(cursor.getColumnIndex(CalllogQuery.COUNTRYISO)));
                    callLog.setCallGeocodedLocation(cursor.getString(cursor.getColumnIndex(CalllogQuery.GEOCODED_LOCATION)));
                    callLog.setCallCachedLookupUri(cursor.getString(cursor.getColumnIndex(CalllogQuery.CACHED_LOOKUP_URI)));
                    callLog.setCallCachedMatchedNumber(cursor.getString(cursor.getColumnIndex(CalllogQuery.CACHED_MATCHED_NUMBER)));
                    callLog.setCallCachedNormalizedNumber(cursor.getString(cursor.getColumnIndex(CalllogQuery.CACHED_NORMALIZED_NUMBER)));
                    callLog.setPhotoId(
                            cursor.getInt(cursor.getColumnIndex(CalllogQuery.CACHED_PHOTO_ID)));
                    callLog.setCallCachedFormatedNumber(cursor.getString(cursor.getColumnIndex(CalllogQuery.CACHED_FORMATED_NUMBER)));

                    // A row counts as completed only after every field is read; progress reports
                    // the running count, e.g. 1, 2, 3 for the first three good rows.
                    calllogList.add(callLog);
                    completed++;
                    progressCallBack.onProgress(completed);
                } catch (Exception e) {
                    Log.e(TAG, "exception in cursor parsing");
                }
            } while (cursor.moveToNext());
            arr[0] = completed;
            // Example: 10 rows with 2 failing give completed 8 and arr {8, 2}; the guard keeps the
            // result from going negative. With no rows the loop is skipped and arr stays {0, 0}.
            incomplete = total > completed ? total - completed : 0;
            arr[1] = incomplete;
        }
        // The list is written to backupPath on every call, after the loop and before the cursor is
        // closed.
        CommonUtils.exportBackup(ctx, backupPath, calllogList);

        cursor.close();
        return arr;
    }

    @Override
    public long[] restoreAllStorable(Context context, List<Storable> olist, ProgressCallBack progressCallBack) {
        this.progressCallBack = progressCallBack;
        long arr[] = new long[2];
        long restoreCompleted = 0;
        // A null list means restore from the file at restorePath; if that file is not valid JSON,
        // olist stays null, nothing is deleted or inserted, and {0, 0} is returned.
        if (olist == null) {
            olist = populateDataFromFile(restorePath);
        }
        // Under CleanAndCopy the whole call log is deleted before inserting, so every entry is
        // then treated as new; under Merge, existing rows stay and duplicates are skipped below.
        if (olist != null && BackupRestoreConstant.restoreAlgorithem == RESTOREALGORITHEM.CleanAndCopy) {
            deleteAllCallLog(context);
        }

        if (olist != null) {
            try {
                StorableCallLog callLog;
                ContentResolver cr = context.getContentResolver();
                int idx = 0;
                for (Storable storablecallLog : olist) {
                    // Entries must be StorableCallLog; any other Storable throws
                    // ClassCastException, which the outer catch handles by abandoning the rest of
                    // the list.
                    callLog = (StorableCallLog) storablecallLog;

                    // An existing row with the same number and exactly the same date value means
                    // the entry is already on the device.
                    int callLogID = getCallLogID(context, callLog.getCallNumber(), callLog.getCallDate());

                    if (callLogID == 0) //if call log does not exist in the phone, then insert
                    {
                        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                        ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(CallLog.Calls.CONTENT_URI);
                        builder.withValue(CallLog.Calls.NUMBER, callLog.getCallNumber());
                        builder.withValue(CallLog.Calls.TYPE, callLog.getCallType());
                        builder.withValue(CallLog.Calls.DATE, callLog.getCallDate());
                        builder.withValue(CallLog.Calls.DURATION, callLog.getCallDuration());
                        builder.withValue(CallLog.Calls.CACHED_NAME, callLog.getCallCachedName());
                        builder.withValue(CallLog.Calls.NEW, callLog.getCallNew());
                        builder.withValue(CalllogQuery.VOICEMAIL_URI, callLog.getCallVoiceMailUri());
                        builder.withValue(CallLog.Calls.IS_READ, callLog.getCallIsRead());
                        builder.withValue(CallLog.Calls.CACHED_NAME, callLog.getCallCachedName());
                        builder.withValue(CallLog.Calls.CACHED_NUMBER_LABEL, callLog.getCallCachedNumberLabel());

                        builder.withValue(CallLog.Calls.CACHED_NUMBER_TYPE, callLog.getCallCachedNumberType());
                        builder.withValue(CalllogQuery.COUNTRYISO, callLog.getCallCountryISO());
                        builder.withValue(CalllogQuery.GEOCODED_LOCATION, callLog.getCallGeocodedLocation());
                        builder.withValue(CalllogQuery.CACHED_LOOKUP_URI, callLog.getCallCachedLookupUri());
                        builder.withValue(CalllogQuery.CACHED_MATCHED_NUMBER, callLog.getCallCachedMatchedNumber());
                        builder.withValue(CalllogQuery.CACHED_NORMALIZED_NUMBER, callLog.getCallCachedNormalizedNumber());
                        builder.withValue(CalllogQuery.CACHED_PHOTO_ID, callLog.getPhotoId());
                        builder.withValue(CalllogQuery.CACHED_FORMATED_NUMBER, callLog.getCallCachedFormatedNumber());
                        operations.add(builder.build());
                        // Each entry is applied as its own one-operation batch; a non-null result
                        // array counts it as restored.
                        if (cr.applyBatch(CallLog.Calls.CONTENT_URI.getAuthority(), operations) != null)
                            restoreCompleted += 1;
                    }

                    // idx counts every entry, inserted or skipped, so progress reaches
                    // olist.size() even when nothing is inserted.
                    idx++;

                    progressCallBack.onProgress((long) idx);
                }

                // Unlike getAllStorable, slot 0 holds the number of entries seen and slot 1 the
                // number inserted. Example: 5 entries with 2 already present give {5, 3}.
                arr[0] = olist.size();
                arr[1] = restoreCompleted;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return arr;
    }

    /**
     * Builds two fixed sample entries with only number, type, date and duration set.
     */
    private List<Storable> populateDataManually() {
        List<Storable> list = new ArrayList<Storable>();

        StorableCallLog calllog1 = new StorableCallLog();
        calllog1.setCallNumber("4089999999");
        calllog1.setCallType(
                "1");
        calllog1.setCallDate(
                1397006010062L);
        calllog1.setCallDuration(
                60);

        StorableCallLog calllog2 = new StorableCallLog();
        calllog2.setCallNumber("6503453455");
        calllog2.setCallType(
                "2");
        calllog2.setCallDate(
                1397005610062L);
        calllog2.setCallDuration(
                120);

        list.add(calllog1);
        list.add(calllog2);
        return list;
    }

    /**
     * Reads the whole file as one string and maps each JSON object in the array to a
     * StorableCallLog.
     */
    private List<Storable> populateDataFromFile(String path) {
        List<Storable> list = new ArrayList<Storable>();
        String calllogString = CommonUtils.readFileToString(path);

        JSONArray jsonArray;
        try {
            // Invalid JSON is caught, and null is returned instead of the rows parsed before the error.
            jsonArray = new JSONArray(calllogString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject calllogJson = jsonArray.getJSONObject(i);
                StorableCallLog calllog = new StorableCallLog();
                // optInt, optLong and optString fill missing keys with defaults (0 or the empty
                // string) instead of throwing; only the keys read here are restored, so fields
                // such as the voicemail URI or lookup URI stay unset.
                calllog.setId(calllogJson.optInt("id"));
                calllog.setName(calllogJson.optString("name"));
                calllog.setCallNumber(calllogJson.optString("callNumber"));
                calllog.setCallType(calllogJson.optString("callType"));
                calllog.setCallDate(calllogJson.optLong("callDate"));
                calllog.setCallDuration(calllogJson.optLong("callDuration"));
                calllog.setCallIsRead(calllogJson.optInt("callIsRead"));
                calllog.setCallCachedNumberType(calllogJson.optInt("callCachedNumberType"));
                calllog.setCallGeocodedLocation(calllogJson.optString("callGeocodedLocation"));
                calllog.setCallCountryISO(calllogJson.optString("callCountryISO"));
                calllog.setCallNew(calllogJson.optInt("callNew"));
                calllog.setCallCachedName(calllogJson.optString("callCachedName"));
                list.add(calllog);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * Returns the _ID of the first row matching both number and date, or 0 when none matches;
     * restore treats 0 as not present. The date is bound as its decimal string, e.g. 1397006010062
     * becomes "1397006010062".
     */
    public int getCallLogID(Context context, String number, long time) {
        ContentResolver cr = context.getContentResolver();
        Cursor callCursor = cr.query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls._ID}, CallLog.Calls.NUMBER
                        + " = ?  AND " + CallLog.Calls.DATE + "= ?",
                new String[]{number, String.valueOf(time)}, null);
        int callLogID = 0;
        if (callCursor.moveToNext()) {
            callLogID = callCursor.getInt(callCursor
                    .getColumnIndex(CallLog.Calls._ID));
        }
        callCursor.close();
        return callLogID;
    }

    @Override
    public String getBackupStoragePath() {
        return backupPath;
    }

    @Override
    public long getSize(Context context) {
        // The cursor field is closed after use and reset, so a second call queries again.
        if (cursor == null) {
            cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null);
        }
        // Counts every row in the call log provider.
        long size = cursor.getCount();
        cursor.close();
        cursor = null;
        return size;
    }

    public static void deleteAllCallLog(Context context) {
        ContentResolver cr = context.getContentResolver();
        ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();

        // A delete with no selection removes every row in the call log.
        cpo.add(ContentProviderOperation.newDelete(CallLog.Calls.CONTENT_URI).build());

        // Failures are printed and swallowed, so a restore goes on to the inserts even if the
        // delete did not happen.
        try {
            cr.applyBatch(CallLog.Calls.CONTENT_URI.getAuthority(), cpo);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raw column names, used both to read rows during backup and as keys when inserting during
     * restore.
     */
    interface CalllogQuery {

        String VOICEMAIL_URI = "voicemail_uri";

        String COUNTRYISO = "countryiso";

        String GEOCODED_LOCATION = "geocoded_location";

        String CACHED_NORMALIZED_NUMBER = "normalized_number";

        String CACHED_PHOTO_ID = "photo_id";

        String CACHED_LOOKUP_URI = "lookup_uri";

        String CACHED_MATCHED_NUMBER = "matched_number";

        String CACHED_FORMATED_NUMBER = "formatted_number";
    }
}
