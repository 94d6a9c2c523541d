package com.lorlebex.antivirus.task.version;

import android.content.Context;

import com.lorlebex.antivirus.AppConstants;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the backend for the newest version of the app (GET /serv/version/ answers {version}) and
 * compares it with the installed one.
 */
public final class VersionCheckTask extends BaseTask {

    Context context;

    public VersionCheckTask(VersionCheckEvent event, Context context) {
        this.event = event;
        this.context = context;
        taskName = "VersionCheckTask";
    }

    @Override
    public void run() {
        VersionCheckEvent result = (VersionCheckEvent) event;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.getServerUrl() + "/serv/version/").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            connection.disconnect();
            result.latestVersion = new JSONObject(body.toString()).getString("version");
            result.newVersion = compareVersions(result.latestVersion, CommonUtils.getAppVersion()) > 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        event.setText("New version: " + result.newVersion);
        event.markConsumed(true);
        postResult(event);
    }

    /**
     * Compares dotted versions part by part as numbers, for example 1.10 is newer than 1.9.
     */
    static int compareVersions(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i].replaceAll("\\D", "0")) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i].replaceAll("\\D", "0")) : 0;
            if (part1 != part2) {
                return part1 - part2;
            }
        }
        return 0;
    }
}
