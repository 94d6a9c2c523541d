package com.lorlebex.antivirus.backup;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.backup.task.BackupRestoreCallBack;
import com.lorlebex.antivirus.backup.task.ProgressCallBack;
import com.lorlebex.antivirus.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMSAdaptor implements BackupRestoreAPI{

    private static final String TAG = "SMSAdaptor";

    /**
     * Holds the entries read by the last backup. saveStorableSMS clears and refills it and
     * getAllStorable exports it, so a backup whose query returns rows replaces the earlier
     * contents rather than adding to them.
     */
    List<Storable> calllogList = new ArrayList <Storable>();

    /**
     * These paths are static, so every instance shares them. Each constructor call recomputes them
     * from AntivirusApp.dataPath, which must already be set when an adaptor is built.
     */
    public static String backupPath;
    public static String restorePath;
    String backupFile = "backupSMS";
    String restoreFile = "restoreSMS";

    /**
     * getAllStorable and getSize share this cursor. getSize reuses it only while it is still open
     * and otherwise runs a new query.
     */
    Cursor cursor = null;
    BackupRestoreCallBack backupRestoreAPI;

    ProgressCallBack progressCallBack;

    public SMSAdaptor(){
        backupPath = AntivirusApp.dataPath + File.separator + backupFile;
        restorePath = AntivirusApp.dataPath + File.separator + restoreFile;
    }

    /**
     * Returns {rows copied, rows counted but not copied}. Any exception from the query or the copy
     * is printed and swallowed, which leaves {0, 0}, but the export still runs with whatever the
     * list holds. The cursor is closed in finally whether or not the copy succeeded.
     */
    @Override
    public long[] getAllStorable(Context context, ProgressCallBack progressCallBack){

        // This must be set before saveStorableSMS runs, because that method reports progress
        // through the field rather than through a parameter.
        this.progressCallBack = progressCallBack;
        long[] result = new long[2];

        try {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(SMSQuery.uriSms, null, null, null, null);

            result = saveStorableSMS(cursor);

        } catch (Exception ex){
            ex.printStackTrace();
        } finally {
            if( cursor != null) cursor.close();
        }

        CommonUtils.exportBackup(context, backupPath, calllogList);
        return result;
    }


    /**
     * Copies every cursor row into a StorableSMS and uses the address as both name and address.
     * Progress is reported after each row with the running count, so for 3 rows the callback sees
     * 1, 2, 3. An empty cursor skips the loop and returns {0, 0} without clearing the list.
     */
    private long[] saveStorableSMS(Cursor cursor){

        long numOfSMS = 0;
        long[] result = new long[2];
        long count = cursor.getCount();

        if (cursor.moveToFirst()) {
            if( calllogList != null) calllogList.clear();

            do {
                StorableSMS smsData = new StorableSMS();
                smsData.setName(cursor.getString(cursor.getColumnIndex(SMSQuery.ADDRESS)));
                smsData.setSmsAddress(cursor.getString(cursor.getColumnIndex(SMSQuery.ADDRESS)));
                smsData.setSmsPerson(cursor.getString(cursor.getColumnIndex(SMSQuery.PERSON)));
                smsData.setSmsType(cursor.getString(cursor.getColumnIndex(SMSQuery.TYPE)));
                smsData.setSmsDate(cursor.getLong(cursor.getColumnIndex(SMSQuery.DATE)));

                smsData.setSmsDateSent(cursor.getLong(cursor.getColumnIndex(SMSQuery.DATE_SENT)));
                smsData.setSmsProtocol(cursor.getInt(cursor.getColumnIndex(SMSQuery.PROTOCOL)));
                smsData.setSmsRead(cursor.getInt(cursor.getColumnIndex(SMSQuery.READ)));
                smsData.setSmsStatus(cursor.getInt(cursor.getColumnIndex(SMSQuery.STATUS)));
                smsData.setSmsReplyPathPresent(cursor.getInt(cursor.getColumnIndex(SMSQuery.REPLY_PATH_PRESENT)));
                smsData.setSmsSubject(cursor.getString(cursor.getColumnIndex(SMSQuery.SUBJECT)));

                smsData.setSmsBody(cursor.getString(cursor.getColumnIndex(SMSQuery.BODY)));
                smsData.setSmsServiceCenter(cursor.getString(cursor.getColumnIndex(SMSQuery.SERVICE_CENTER)));
                smsData.setSmsLocked(cursor.getInt(cursor.getColumnIndex(SMSQuery.LOCKED)));
                smsData.setSmsErrorCode(cursor.getInt(cursor.getColumnIndex(SMSQuery.ERROR_CODE)));
                smsData.setSmsSeen(cursor.getInt(cursor.getColumnIndex(SMSQuery.SEEN)));

                calllogList.add(smsData);

                numOfSMS++;
                progressCallBack.onProgress(numOfSMS);
            } while (cursor.moveToNext());

            result[0] = numOfSMS;
            // Counts the rows the cursor reported beyond those copied and is never negative: a
            // count of 5 with 5 copied gives 0.
            result[1] = count > numOfSMS ? count - numOfSMS : 0;

        }
        return result;
    }

    /**
     * Returns {entries in the list, entries inserted}. Entries already present count in the first
     * number but not the second, so 3 entries with 1 already stored give {3, 2}. The result stays
     * {0, 0} if the list is still null after the file read, or if any insert or cast throws,
     * because it is filled only after the loop.
     */
    @Override
    public long[] restoreAllStorable(Context context, List<Storable> list, ProgressCallBack progressCallBack) {

        this.progressCallBack = progressCallBack;
        long[] result = new long[2];
        long numOfSMS = 0;

        if( list == null ) {
            // With no list passed in, entries are read from the restore file; a JSON error yields
            // null, so nothing is deleted or restored.
            list = populateDataFromFile(restorePath);
        }

        // Under CleanAndCopy every message is deleted before inserting, so the duplicate check
        // below matches only entries inserted earlier in this same loop. The delete is skipped
        // when there is no list to restore.
        if( list != null && BackupRestoreConstant.restoreAlgorithem == BackupRestoreConstant.RESTOREALGORITHEM.CleanAndCopy)
            deleteAllSMS(context);

        if( list != null ) {
            try {
                ContentResolver resolver = context.getContentResolver();

                int counter = 0;
                for(Storable sms : list) {
                    // An entry counts as already present when a message with the same address and
                    // date exists, and 0 means no match. Every entry must be a StorableSMS,
                    // otherwise the cast throws and ends the restore.
                    int id = getSMSID(context, ((StorableSMS)sms).getSmsAddress(), ((StorableSMS)sms).getSmsDate() );
                    if( id == 0 ) {
                        ContentValues newSMS = new ContentValues();

                        newSMS.put(SMSQuery.ADDRESS, ((StorableSMS) sms).getSmsAddress());
                        newSMS.put(SMSQuery.DATE, ((StorableSMS) sms).getSmsDate());
                        newSMS.put(SMSQuery.BODY, ((StorableSMS) sms).getSmsBody());
                        newSMS.put(SMSQuery.TYPE, ((StorableSMS) sms).getSmsType());
                        newSMS.put(SMSQuery.PERSON, ((StorableSMS) sms).getSmsPerson());
                        newSMS.put(SMSQuery.DATE_SENT, ((StorableSMS) sms).getSmsDateSent());
                        newSMS.put(SMSQuery.REPLY_PATH_PRESENT, ((StorableSMS) sms).getSmsReplyPathPresent());
                        newSMS.put(SMSQuery.SUBJECT, ((StorableSMS) sms).getSmsSubject());

                        newSMS.put(SMSQuery.PROTOCOL, ((StorableSMS) sms).getSmsProtocol());
                        newSMS.put(SMSQuery.READ, ((StorableSMS) sms).getSmsRead());
                        newSMS.put(SMSQuery.STATUS, ((StorableSMS) sms).getSmsStatus());
                        newSMS.put(SMSQuery.SERVICE_CENTER, ((StorableSMS) sms).getSmsServiceCenter());
                        newSMS.put(SMSQuery.LOCKED, ((StorableSMS) sms).getSmsLocked());
                        newSMS.put(SMSQuery.ERROR_CODE, ((StorableSMS) sms).getSmsErrorCode());
                        newSMS.put(SMSQuery.SEEN, ((StorableSMS) sms).getSmsSeen());


                        Uri uri = resolver.insert(SMSQuery.uriSms, newSMS);

                        // Only successful inserts count toward result[1]; an entry for which the
                        // provider returns a null URI is not counted.
                        if (uri != null ) {
                            numOfSMS++;
                        }
                    }
                    // counter also advances for skipped entries, so progress reaches list.size()
                    // even when nothing is inserted.
                    counter++;

                    this.progressCallBack.onProgress((long) counter);
                }

                result[0] = list.size();
                result[1] = numOfSMS;

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }
    /**
     * Builds two fixed sample messages, one incoming and one sent. Each type is stored as the enum
     * ordinal in text form: INBOX gives "1" and SENT gives "2".
     */
    private List<Storable> populateDataManually(){
        List<Storable> list = new ArrayList <Storable>();

        StorableSMS smsDataIn = new StorableSMS();
        smsDataIn.setSmsAddress("4089999999");
        smsDataIn.setSmsType( String.valueOf(SMS_TYPE.INBOX.ordinal()) );
        smsDataIn.setSmsDate(1397006010062l);
        smsDataIn.setSmsBody("I am still alive");

        StorableSMS smsDataOut = new StorableSMS();
        smsDataOut.setSmsAddress("6508888888");
        smsDataOut.setSmsType( String.valueOf(SMS_TYPE.SENT.ordinal()) );
        smsDataOut.setSmsDate(1397006010062l);
        smsDataOut.setSmsBody("Please bring lunch to me");

        list.add(smsDataIn);
        list.add(smsDataOut);

        return list;
    }

    /**
     * Parses the file as a JSON array of objects whose keys are the StorableSMS field names. A
     * missing numeric key falls back to the opt default of 0. A malformed array returns null
     * instead of a partial list.
     */
    private List<Storable> populateDataFromFile(String pathName){
        List<Storable> list = new ArrayList <Storable>();
        String contents = CommonUtils.readFileToString(pathName);
        try {
            JSONArray array = new JSONArray(contents);
            for(int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                StorableSMS data = new StorableSMS();
                data.setId(object.optInt("id"));
                data.setName(object.optString("name"));
                data.setSmsProtocol(object.optInt("smsProtocol"));
                data.setSmsAddress(object.optString("smsAddress"));
                data.setSmsErrorCode(object.optInt("smsErrorCode"));
                data.setSmsDateSent(object.optLong("smsDateSent"));
                data.setSmsReplyPathPresent(object.optInt("smsReplyPathPresent"));
                data.setSmsSeen(object.optInt("smsSeen"));
                data.setSmsType(object.optString("smsType"));
                data.setSmsStatus(object.optInt("smsStatus"));
                data.setSmsRead(object.optInt("smsRead"));
                data.setSmsDate(object.optLong("smsDate"));
                data.setSmsBody(object.optString("smsBody"));
                list.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * Finds the _id of the first message that matches both the address and the date, with the date
     * compared as its decimal string. Returns 0 when no row matches, which restoreAllStorable
     * treats as absent.
     */
    public int getSMSID(Context context, String smsAddress, long smsDate){
        ContentResolver cr = context.getContentResolver();

        Cursor c = cr.query(SMSQuery.uriSms, new String[] {SMSQuery.ID}, SMSQuery.ADDRESS + " = ? "
                + " AND " + SMSQuery.DATE + "= ?", new String[] {smsAddress, String.valueOf(smsDate)}, null);
        int id = 0;
        if(c.moveToNext()){
            id = c.getInt(c.getColumnIndex(SMSQuery.ID));
        }
        c.close();
        return id;
    }


    @Override
    public String getBackupStoragePath(){
        return backupPath;
    }

    /**
     * Counts all messages, reusing the shared cursor if it is open. The cursor is closed
     * afterwards, so the next call or backup runs a fresh query.
     */
    @Override
    public long getSize(Context context){
        if(cursor == null || cursor.isClosed()) {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(SMSQuery.uriSms, null, null, null, null);
        }

        long count = cursor.getCount();
        cursor.close();

        return count;
    }

    public static void deleteAllSMS(Context context) {

        ContentResolver cr = context.getContentResolver();
        ArrayList< ContentProviderOperation > ops =  new ArrayList< ContentProviderOperation >();
        ops.add( ContentProviderOperation.newDelete( SMSQuery.uriSms ).build() );
        try
        {
            cr.applyBatch( SMSQuery.uriSms.getAuthority(), ops );
        }
        catch( RemoteException e )
        {
            e.printStackTrace();
        }
        catch( OperationApplicationException e )
        {
            e.printStackTrace();
        }
    }

    // Content provider URI and column names of the SMS table
    public interface SMSQuery {
        public static Uri uriSms = Uri.parse("content://sms");

        public static final String ID = "_id";
        public static final String TYPE = "type";
        public static final String PERSON = "person";
        public static final String ADDRESS = "address";
        public static final String DATE = "date";
        public static final String BODY = "body";
        public static final String DATE_SENT = "date_sent";
        public static final String REPLY_PATH_PRESENT = "reply_path_present";
        public static final String SUBJECT = "subject";
        public static final String PROTOCOL = "protocol";
        public static final String READ = "read";
        public static final String STATUS = "status";
        public static final String SERVICE_CENTER = "service_center";

        public static final String LOCKED = "locked";
        public static final String ERROR_CODE = "error_code";
        public static final String SEEN = "seen";
    }

    /**
     * populateDataManually stores the ordinal of these constants as the type string, so reordering
     * them changes the values it stores.
     */
    enum SMS_TYPE{
        UNKNOWN,
        INBOX,
        SENT;
    }
}
