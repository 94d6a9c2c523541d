package com.lorlebex.antivirus.device.receiver;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.BatteryManager;

import com.baidu.android.pushservice.PushManager;
import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.AppConstants;
import com.lorlebex.antivirus.data.AntivirusDatabase;
import com.lorlebex.antivirus.utils.AppUtils;
import com.lorlebex.antivirus.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The push callback. A binding registers this device with the server; a message is either a
 * command from another device of the account (scream, locate, lock, wipe, unlock), which runs once
 * and is answered with this device's position, or such an answer to a command sent from here
 * (action "sendback"), which goes to the device screen.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    /**
     * How long an executed message id is kept, so a message delivered again is not run twice.
     */
    static final long MESSAGE_KEEP_TIME = 24 * 60 * 60 * 1000L;

    /**
     * Kept while the scream sounds, so that it is not released before its time.
     */
    static ToneGenerator scream;

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        if (PushManager.ACTION_BIND.equals(intent.getAction())) {
            if (intent.getIntExtra(PushManager.EXTRA_ERROR, -1) == 0) {
                AppUtils.sendDeviceBindSubEvent(appContext, intent.getStringExtra(PushManager.EXTRA_USER_ID),
                        intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID));
            }
            return;
        }
        try {
            JSONObject message = new JSONObject(intent.getStringExtra(PushManager.EXTRA_MESSAGE));
            long msgId = message.getLong("msgid");
            AntivirusDatabase db = AntivirusApp.getAvManager();
            db.deleteExpiredPushMessages();
            if (db.hasPushMessageExecuted(msgId)) {
                return;
            }
            db.insertPushMessage(msgId, System.currentTimeMillis() + MESSAGE_KEEP_TIME);
            String action = message.getString("action");
            JSONObject data = new JSONObject(message.getString("data"));
            if (action.equals(AppConstants.commandNames[7])) {
                CommonUtils.postCommandReply(data.getString("action"), data.optString("address"), true,
                        data.getDouble("latitude"), data.getDouble("longitude"), 0, 0, data.getString("device_id"));
                return;
            }
            run(appContext, action, data.optString("password"));
            LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location location = gps != null ? gps : network;
            int battery = ((BatteryManager) appContext.getSystemService(Context.BATTERY_SERVICE))
                    .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            CommonUtils.sendLocationUpdate(String.valueOf(msgId),
                    location == null ? 0 : location.getLatitude(), location == null ? 0 : location.getLongitude(),
                    network == null ? 0 : network.getLatitude(), network == null ? 0 : network.getLongitude(),
                    location == null ? 0 : location.getAccuracy(), battery,
                    location == null ? "" : location.getProvider(), "", action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a command on this device. Lock and unlock need the device admin that the user granted.
     */
    private static void run(Context context, String action, String password) {
        if (action.equals(AppConstants.commandNames[0])) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
            scream = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
            scream.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 30000);
        } else if (action.equals(AppConstants.commandNames[3])) {
            CommonUtils.clearExternalStorageDirs();
        } else if ((action.equals(AppConstants.commandNames[2]) || action.equals(AppConstants.commandNames[8]))
                && CommonUtils.isDeviceAdmin(context)) {
            DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (action.equals(AppConstants.commandNames[2])) {
                devicePolicyManager.resetPassword(password, 0);
                devicePolicyManager.lockNow();
            } else {
                devicePolicyManager.resetPassword("", 0);
            }
        }
    }
}
