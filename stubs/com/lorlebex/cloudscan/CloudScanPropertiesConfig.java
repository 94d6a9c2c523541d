package com.lorlebex.cloudscan;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the maker's cloud-scan module: its settings, read from a raw resource of
 * properties (the app's res/raw/cloudscanconfig). The server is the app's server setting: the
 * system property security.server, else the string resource server_url.
 */
public class CloudScanPropertiesConfig {

    private final Properties properties = new Properties();
    private final String serverUrl;

    public CloudScanPropertiesConfig(Context context, int rawResId) {
        try (InputStream in = context.getResources().openRawResource(rawResId)) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String server = System.getProperty("security.server");
        if (server == null) {
            int id = context.getResources().getIdentifier("server_url", "string", context.getPackageName());
            server = id == 0 ? "" : context.getString(id);
        }
        serverUrl = server;
    }

    String getQueryUrl() {
        return serverUrl + properties.getProperty("query_path", "");
    }

    int getTimeoutMillis() {
        return Integer.parseInt(properties.getProperty("timeout_ms", "15000"));
    }
}
