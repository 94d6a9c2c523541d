package com.lorlebex.antivirus.service;

import android.app.IntentService;
import android.content.Intent;

import com.lorlebex.antivirus.utils.AppUtils;

/**
 * A Service run in the background that triggers the upload of scanned APK information.
 */
public class ApkUploadService extends IntentService {

    public ApkUploadService() {
        super("ApkUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread; the service stops itself once the queue is
        // empty.
        AppUtils.sendApkUploadEvent();
    }
}
