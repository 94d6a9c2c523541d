package com.lorlebex.antivirus.task.device;

import com.lorlebex.antivirus.AppConstants;
import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.DeviceInfo;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskState;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.ServerApi;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceListTask extends BaseTask {

    /**
     * The event must be a DeviceListData; run casts it without checking.
     */
    public DeviceListTask(DeviceListData event) {
        this.event = event;
        taskName = "GetDeviceListTask";
    }

    @Override
    public final void run() {

        // Blocks on a network call, so this task should run off the main thread.
        boolean success = fetchDeviceList();
        ((DeviceListData)event).success = success;
        event.setText("Device List");
        state = TaskState.FINISHED;
        event.markConsumed(true);
        postResult(event);
    }

    /**
     * Returns false when there is no stored token, when the server does not report success, or
     * when encoding or JSON parsing fails.
     */
    private static boolean fetchDeviceList() {
        boolean success = false;
        String token = Prefs.getString2("account_token", null);
        // Without a token there is no request at all and the device list is left unchanged.
        if (token != null) {
            HttpPost httppost = new HttpPost(AppConstants.getServerUrl()+"/serv/phonelist/");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("token", token));
            nameValuePairs.add(new BasicNameValuePair("appid", AntivirusApp.getAppContext().getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("devid", CommonUtils.getDeviceIdentifier(AntivirusApp.getAppContext())));
            try {
                // UTF-8 form encoding of token, appid and devid.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                String response = ServerApi.executePost(httppost);
                JSONObject jObj;
                JSONArray jObjGroup;
                jObj = new JSONObject(response);
                // optBoolean gives false when "success" is missing or not a boolean, so the stored
                // list is kept.
                if (jObj.optBoolean("success")) {
                    jObjGroup = jObj.getJSONArray("devicelist");
                    // The list is cleared only after a successful reply, but a JSONException in
                    // the loop leaves it partly refilled while the result stays false.
                    AntivirusApp.getAvManager().deleteDevices();
                    for (int i = 0; i < jObjGroup.length(); i++) {
                        // getString throws when a key is missing, which ends the loop through the
                        // JSONException handler.
                        String devId = jObjGroup.getJSONObject(i).getString("devid");
                        String manufacturer = jObjGroup.getJSONObject(i).getString("manufacturer");
                        String devType = jObjGroup.getJSONObject(i).getString("devtype");
                        String nickName = jObjGroup.getJSONObject(i).getString("nickname");
                        String smallIcon = jObjGroup.getJSONObject(i).getString("smallicon");
                        String largeIcon = jObjGroup.getJSONObject(i).getString("largeicon");
                        String bcpId = jObjGroup.getJSONObject(i).getString("bcpid");
                        String registerId = jObjGroup.getJSONObject(i).getString("regid");
                        // The list reply carries no location, so every device gets 0.0, 0.0.
                        double latitude = 0.0;
                        double longitude = 0.0;
                        DeviceInfo tempItem = new DeviceInfo(devId, manufacturer, devType, nickName, smallIcon, largeIcon, bcpId, registerId, latitude, longitude);
                        AntivirusApp.getAvManager().insertDevice(tempItem);
                    }
                    // only reported as a success once every device was stored
                    success = true;
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
