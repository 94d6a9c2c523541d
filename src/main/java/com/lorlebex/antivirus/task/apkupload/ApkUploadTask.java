/*
 * Uploads each APK from SizeFormatter.getApkList, with the device id and the app's getMd5 value,
 * but only when SizeFormatter reports uploads enabled. It marks an md5 as uploaded whenever the
 * server confirms it. The event text moves from start to finish before the event is marked
 * consumed and posted.
 */
package com.lorlebex.antivirus.task.apkupload;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.SizeFormatter;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApkUploadTask extends BaseTask {

    public ApkUploadTask(ApkUploadData result) {
        this.event = result;
        taskName = "ApkUploadTask";
    }

    @Override
    public final void run() {
        event.setText("APK Upload Start");
        if (SizeFormatter.isUploadEnabled()) {
            List<ScannedApp> apps = SizeFormatter.getApkList();
            if (apps != null && apps.size() > 0) {
                for (int i = 0; i < apps.size(); i++) {
                    ScannedApp app = apps.get(i);
                    String packageName = app.getMd5();
                    String apkFilePath = app.getApkPath();
                    String result = SizeFormatter.uploadApk(CommonUtils.getDeviceId2(), new File(apkFilePath), packageName);
                    parseUploadResult(result);
                }
            }
        }
        // The finish text, the consumed flag and the posting happen even when uploads are disabled
        // or the list is null or empty.
        event.setText("APK Upload Finish");
        event.markConsumed(true);
        postResult(event);
    }

    /**
     * Marks an upload only when the response has success true, and uses the md5 returned in the
     * response; a JSONException, such as one from a missing key, is swallowed so run moves on to
     * the next app.
     */
    private static void parseUploadResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            boolean isSuccess = json.getBoolean("success");
            if (isSuccess) {
                String md5 = json.getString("md5");
                SizeFormatter.markUploaded(md5);
            }
        } catch (JSONException e) {
        }
    }
}
