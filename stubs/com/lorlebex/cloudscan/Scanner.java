package com.lorlebex.cloudscan;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Stand-in for the maker's cloud-scan module: sends the apps (package, MD5, certificates) to the
 * cloud-scan address and fills each app from the answer, which the backend stand-in computes from
 * its verdicts by MD5 and its list of publishers.
 * Query: {"device_id", "apps": [app.toJSON(false)], "legit": [app.toLegitCheckPayload()]}.
 * Answer: {"results": [{"MD5", "packageName", "legit", and for a known MD5 "score", "virus_name",
 * "app_type", "payment_risk": [], "summary": []}]}.
 */
public class Scanner {

    private final CloudScanPropertiesConfig config;

    public Scanner(CloudScanPropertiesConfig config, Context context) {
        this.config = config;
    }

    /** The cloud's answer, or "" when there are no apps or the query fails. */
    public String queryLorleBex(String deviceId, List<AppInfo> apps) {
        if (apps == null || apps.isEmpty()) {
            return "";
        }
        HttpURLConnection conn = null;
        try {
            JSONArray appArray = new JSONArray();
            JSONArray legitArray = new JSONArray();
            for (AppInfo app : apps) {
                appArray.put(app.toJSON(false));
                legitArray.put(app.toLegitCheckPayload());
            }
            JSONObject query = new JSONObject();
            query.put("device_id", deviceId);
            query.put("apps", appArray);
            query.put("legit", legitArray);

            conn = (HttpURLConnection) new URL(config.getQueryUrl()).openConnection();
            conn.setConnectTimeout(config.getTimeoutMillis());
            conn.setReadTimeout(config.getTimeoutMillis());
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(query.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Fills each app that the answer names (by MD5 and package); an unreadable answer changes nothing. */
    public void parseQueryResult(List<AppInfo> apps, String result) {
        if (apps == null || result == null || result.isEmpty()) {
            return;
        }
        try {
            JSONArray results = new JSONObject(result).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject r = results.getJSONObject(i);
                for (AppInfo app : apps) {
                    if (r.optString("MD5").equalsIgnoreCase(String.valueOf(app.getMd5()))
                            && r.optString("packageName").equals(app.getPackageName())) {
                        fill(app, r);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void fill(AppInfo app, JSONObject r) throws JSONException {
        app.setLegitState(LegitState.getLegitStateFromValue(r.optInt("legit", LegitState.UNKNOWN.getValue())));
        if (!r.has("score")) {
            return;
        }
        app.setScore(r.getInt("score"));
        app.setVirusNameInCloud(r.isNull("virus_name") ? null : r.getString("virus_name"));
        app.setAppType(r.optInt("app_type"));
        app.setPaymentRisk(strings(r.optJSONArray("payment_risk")));
        app.setSummary(strings(r.optJSONArray("summary")));
    }

    private static String[] strings(JSONArray array) throws JSONException {
        String[] out = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = array.getString(i);
        }
        return out;
    }
}
