/*
 * Maps FileInfo records to and from the "file" table. fromCursor reads columns 1 to 6 into a
 * FileInfo built through PatchRequest. toContentValues writes the FileInfo last passed to
 * setFileInfo and returns null if none was set. The static helpers turn column/value pairs into
 * where-strings via DbHelper.toQueryString for lookups by file name, by sdk name and status, or by
 * all identifying fields.
 */
package com.valnevo;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public final class FileRecordDao
        implements DbTable {
    private FileInfo fileInfo;

    @Override
    public final Object fromCursor(Cursor cursor) {
        // Positions are fixed: column 0 is not read, then sdkname, filename, md5, version,
        // dynamicversion and status. The table's column order must match, or fields land in the
        // wrong place.
        String sdkName = cursor.getString(1);
        String fileName = cursor.getString(2);
        String md5 = cursor.getString(3);
        String version = cursor.getString(4);
        String dynamicVersion = cursor.getString(5);
        String status = cursor.getString(6);

        return new PatchRequest(fileName, md5, sdkName, version, dynamicVersion)
                .setStatus(status)
                .build();
    }

    @Override
    public final ContentValues toContentValues() {
        if (fileInfo == null) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        // These keys are the same column names the query helpers below use, so renaming a column
        // means changing both places.
        contentValues.put("filename", fileInfo.getFileName());
        contentValues.put("md5", fileInfo.getMd5());
        contentValues.put("sdkname", fileInfo.getSdkName());
        contentValues.put("version", fileInfo.getVersion());
        contentValues.put("dynamicversion", fileInfo.getDynamicVersion());
        contentValues.put("status", fileInfo.getStatus());

        return contentValues;
    }

    @Override
    public final String getTableName() {
        return "file";
    }

    public final void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    /**
     * Used to select every record of one sdk in a given status; both values go into a single map
     * handed to DbHelper.toQueryString.
     */
    public static String buildSdkStatusParams(String sdkName, String status) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("sdkname", sdkName);
        params.put("status", status);

        return DbHelper.toQueryString(params);
    }

    public static String buildFilenameParams(String filename) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("filename", filename);

        return DbHelper.toQueryString(params);
    }

    /**
     * Four identifying columns go into the map; clause order and null handling are left to
     * DbHelper.toQueryString.
     */
    public static String buildFileParams(String filename, String sdkName, String version, String dynamicVersion) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("filename", filename);
        params.put("sdkname", sdkName);
        params.put("dynamicversion", dynamicVersion);
        params.put("version", version);

        return DbHelper.toQueryString(params);
    }
}
