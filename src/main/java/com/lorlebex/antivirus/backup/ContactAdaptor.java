package com.lorlebex.antivirus.backup;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.google.gson.Gson;
import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.backup.BackupRestoreConstant.RESTOREALGORITHEM;
import com.lorlebex.antivirus.backup.task.ProgressCallBack;
import com.lorlebex.antivirus.base64.DataCleaner;
import com.lorlebex.antivirus.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Backs up each contact as a vCard with its data rows, and restores the contacts that are not on
 * the phone.
 */
public class ContactAdaptor implements BackupRestoreAPI {

    private static final String TAG = "ContactAdaptor";

    public static String backupPath;
    public static String restorePath;

    List<Storable> contactList = new ArrayList<Storable>();

    String backupFile = "backupContact";
    String restoreFile = "restoreContact";

    public ContactAdaptor() {
        backupPath = AntivirusApp.dataPath + File.separator + backupFile;
        restorePath = AntivirusApp.dataPath + File.separator + restoreFile;
    }

    @Override
    public long[] getAllStorable(Context ctx, ProgressCallBack progressCallBack) {
        Cursor cursor = ctx.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
        long arr[] = new long[2];
        long total = cursor.getCount();
        long completed = 0;
        contactList.clear();
        while (cursor.moveToNext()) {
            try {
                StorableContact contact = new StorableContact();
                String contactId = cursor.getString(cursor.getColumnIndex(Contacts._ID));
                String displayName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
                contact.setId(cursor.getInt(cursor.getColumnIndex(Contacts._ID)));
                contact.setName(displayName);
                contact.setLookupId(cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY)));
                contact.setIsVisible(cursor.getInt(cursor.getColumnIndex(Contacts.IN_VISIBLE_GROUP)));
                List<RawContactData> rows = readData(ctx, contactId);
                contact.setRawContactData(rows);
                contact.setvCard(toVCard(displayName, rows));
                contactList.add(contact);
                completed++;
                progressCallBack.onProgress(completed);
            } catch (Exception e) {
                Log.e(TAG, "exception in cursor parsing");
            }
        }
        arr[0] = completed;
        arr[1] = total > completed ? total - completed : 0;
        CommonUtils.exportBackup(ctx, backupPath, contactList);
        cursor.close();
        return arr;
    }

    private List<RawContactData> readData(Context ctx, String contactId) {
        List<RawContactData> rows = new ArrayList<RawContactData>();
        Cursor data = ctx.getContentResolver().query(Data.CONTENT_URI,
                new String[]{Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3},
                Data.CONTACT_ID + " = ?", new String[]{contactId}, null);
        while (data != null && data.moveToNext()) {
            rows.add(new RawContactData(data.getString(0), data.getString(1), data.getString(2), data.getString(3)));
        }
        if (data != null) {
            data.close();
        }
        return rows;
    }

    private static String toVCard(String displayName, List<RawContactData> rows) {
        StringBuilder sb = new StringBuilder("BEGIN:VCARD\nVERSION:3.0\nFN:").append(displayName).append('\n');
        for (RawContactData row : rows) {
            if (StructuredName.CONTENT_ITEM_TYPE.equals(row.mimeType)) {
                sb.append("N:").append(row.data3 == null ? "" : row.data3).append(';').append(row.data2 == null ? "" : row.data2).append('\n');
            } else if (Phone.CONTENT_ITEM_TYPE.equals(row.mimeType)) {
                sb.append("TEL:").append(row.data1).append('\n');
            } else if (Email.CONTENT_ITEM_TYPE.equals(row.mimeType)) {
                sb.append("EMAIL:").append(row.data1).append('\n');
            }
        }
        return sb.append("END:VCARD").toString();
    }

    @Override
    public long[] restoreAllStorable(Context context, List<Storable> olist, ProgressCallBack progressCallBack) {
        long arr[] = new long[2];
        long restoreCompleted = 0;
        if (olist == null) {
            olist = populateDataFromFile(restorePath);
        }
        if (olist != null && BackupRestoreConstant.restoreAlgorithem == RESTOREALGORITHEM.CleanAndCopy) {
            deleteAllContacts(context);
        }
        if (olist != null) {
            try {
                ContentResolver cr = context.getContentResolver();
                int idx = 0;
                for (Storable storable : olist) {
                    StorableContact contact = (StorableContact) storable;
                    DataCleaner card = DataCleaner.parse(contact.getvCard());
                    // A contact whose name is already on the phone is kept as it is.
                    if (!contactExists(context, card.formattedName)) {
                        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                        operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                                .withValue(RawContacts.ACCOUNT_TYPE, null)
                                .withValue(RawContacts.ACCOUNT_NAME, null).build());
                        operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                                .withValue(StructuredName.DISPLAY_NAME, card.formattedName)
                                .withValue(StructuredName.GIVEN_NAME, card.firstName)
                                .withValue(StructuredName.FAMILY_NAME, card.lastName).build());
                        if (contact.getRawContactDataList() != null) {
                            for (RawContactData row : contact.getRawContactDataList()) {
                                if (!StructuredName.CONTENT_ITEM_TYPE.equals(row.mimeType)) {
                                    operations.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                                            .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                                            .withValue(Data.MIMETYPE, row.mimeType)
                                            .withValue(Data.DATA1, row.data1)
                                            .withValue(Data.DATA2, row.data2)
                                            .withValue(Data.DATA3, row.data3).build());
                                }
                            }
                        }
                        if (cr.applyBatch(ContactsContract.AUTHORITY, operations) != null)
                            restoreCompleted += 1;
                    }
                    idx++;
                    progressCallBack.onProgress((long) idx);
                }
                arr[0] = olist.size();
                arr[1] = restoreCompleted;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arr;
    }

    private List<Storable> populateDataFromFile(String path) {
        try {
            StorableContact[] contacts = new Gson().fromJson(CommonUtils.readFileToString(path), StorableContact[].class);
            return new ArrayList<Storable>(Arrays.asList(contacts));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean contactExists(Context context, String displayName) {
        Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI, new String[]{Contacts._ID},
                Contacts.DISPLAY_NAME + " = ?", new String[]{displayName}, null);
        boolean exists = cursor != null && cursor.moveToFirst();
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    @Override
    public String getBackupStoragePath() {
        return backupPath;
    }

    @Override
    public long getSize(Context context) {
        Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI, null, null, null, null);
        long size = cursor.getCount();
        cursor.close();
        return size;
    }

    public static void deleteAllContacts(Context context) {
        ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();
        cpo.add(ContentProviderOperation.newDelete(RawContacts.CONTENT_URI).build());
        try {
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, cpo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
