package com.lorlebex.antivirus.webfilter;

import com.lorlebex.antivirus.AppConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the backend's web-filter lookup for the category of a host.
 */
public final class WebFilterClient {

    private static WebFilterClient instance;

    public static synchronized WebFilterClient getInstance() {
        if (instance == null) {
            instance = new WebFilterClient();
        }
        return instance;
    }

    /**
     * GET /webfilter/lookup/?key=..&host=.. answers {result_code, category_id, category_name,
     * description}.
     */
    public static WebFilterResult lookup(String apiKey, String host) throws IOException, JSONException {
        URL url = new URL(AppConstants.getServerUrl() + "/webfilter/lookup/?key=" + URLEncoder.encode(apiKey, "UTF-8")
                + "&host=" + URLEncoder.encode(host, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        StringBuilder body = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
        } finally {
            connection.disconnect();
        }
        JSONObject json = new JSONObject(body.toString());
        return new WebFilterResult(json.getInt("result_code"), json.optString("category_id"),
                json.optString("category_name"), json.optString("description"));
    }
}
