/*
 * Appends timestamped text lines to a file, normally under the external storage root that
 * getExternalDir caches. writeLog formats each line as the time, "#", the message and CR LF,
 * encodes it as UTF-8, and passes the bytes to writeBytes. writeBytes creates missing parent
 * directories and the file, then appends. Both methods are synchronized on the class, so
 * concurrent lines do not interleave, and every failure is printed and swallowed.
 */
package com.valnevo;

import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class LogWriter {
    /**
     * Filled on the first call and never refreshed, so a later change of the storage root is not
     * picked up.
     */
    private static String externalDirCache = null;

    public static String getExternalDir() {
        if (externalDirCache == null) {
            externalDirCache = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return externalDirCache;
    }

    private static synchronized void writeBytes(String filePath, byte[] buffer, boolean isForce) {
        FileOutputStream fileOutputStream = null;
        DataOutputStream dataOutputStream = null;
        try {
            // Writes only when external storage is mounted or isForce is true; otherwise the call
            // returns without writing.
            if (((Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED)) || isForce) {

                File file = new File(filePath);

                File parent = file.getParentFile();

                // If the directories or the file cannot be created, the write is skipped without
                // any error reaching the caller.
                boolean isCreateDir = false;
                if (!parent.exists()) {
                    isCreateDir = parent.mkdirs();
                } else {
                    isCreateDir = true;
                }
                if (isCreateDir) {
                    boolean isCreate = false;
                    if (!file.exists()) {
                        isCreate = file.createNewFile();
                    } else {
                        isCreate = true;
                    }
                    if (isCreate) {
                        // Opened in append mode, so each call adds to the end and earlier lines
                        // are kept.
                        fileOutputStream = new FileOutputStream(filePath, true);
                        dataOutputStream = new DataOutputStream(fileOutputStream);
                        dataOutputStream.write(buffer);
                        dataOutputStream.flush();
                        fileOutputStream.flush();
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The wrapper and the underlying stream are closed in separate try blocks, so a
            // failure on one still lets the other close.
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * writeBytes always receives false here, so nothing is written unless external storage is
     * mounted.
     */
    public static synchronized void writeLog(String filePath, String log, boolean isForce) {
        try {
            StringBuilder txt = new StringBuilder(200);
            txt.delete(0, txt.length());

            long currentTimeMillis = System.currentTimeMillis();
            SimpleDateFormat txtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

            // This placeholder is used only if the clock reads zero or less.
            String date = "0000-00-00-00-00-00";
            if (currentTimeMillis > 0) {
                date = txtFormat.format(currentTimeMillis);
            }
            // Example: message "x" becomes the formatted time, then "#x", then CR LF.
            txt.append(date).append("#");
            txt.append(log).append("\r\n");

            byte[] datas = txt.toString().getBytes("UTF-8");

            writeBytes(filePath, datas, false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
