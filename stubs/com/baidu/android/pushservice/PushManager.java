package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the Baidu push service (not to be had here). startWork binds this install to the
 * push service and hands the binding to the app as a broadcast, limited to the app's package:
 * action {@link #ACTION_BIND}, extras {@link #EXTRA_ERROR} (0 = bound), {@link #EXTRA_APP_ID},
 * {@link #EXTRA_USER_ID} and {@link #EXTRA_CHANNEL_ID}. The app's push callback is a receiver of
 * that action. The channel id is made once and kept in the preferences file "push_binding".
 * Once bound, the service fetches what the backend holds for the channel (the backend stand-in's
 * /push/ queue, where the app's server leaves commands and their replies) and hands each message
 * to the app as the broadcast {@link #ACTION_MESSAGE} with the text in {@link #EXTRA_MESSAGE}.
 */
public class PushManager {

    public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";
    public static final String EXTRA_ERROR = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    private static volatile Context boundContext;
    private static volatile String boundChannel;
    private static Thread connection;

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent bind = new Intent(ACTION_BIND);
        bind.setPackage(context.getPackageName());
        if (apiKey == null || apiKey.isEmpty()) {
            bind.putExtra(EXTRA_ERROR, 1);
        } else {
            SharedPreferences prefs = context.getSharedPreferences("push_binding", Context.MODE_PRIVATE);
            String channelId = prefs.getString(EXTRA_CHANNEL_ID, null);
            if (channelId == null) {
                channelId = String.valueOf(1_000_000_000_000_000L + (new Random().nextLong() & Long.MAX_VALUE) % 8_000_000_000_000_000_000L);
                prefs.edit().putString(EXTRA_CHANNEL_ID, channelId).commit();
            }
            bind.putExtra(EXTRA_ERROR, 0);
            bind.putExtra(EXTRA_APP_ID, apiKey);
            bind.putExtra(EXTRA_USER_ID, UUID.nameUUIDFromBytes((apiKey + channelId).getBytes()).toString());
            bind.putExtra(EXTRA_CHANNEL_ID, channelId);
            listen(context, channelId);
        }
        context.sendBroadcast(bind);
    }

    /** One connection a JVM, for the latest binding; it asks the backend for messages every 200 ms. */
    private static synchronized void listen(Context context, String channelId) {
        boundContext = context.getApplicationContext();
        boundChannel = channelId;
        if (connection == null) {
            connection = new Thread(PushManager::receive, "push");
            connection.setDaemon(true);
            connection.start();
        }
    }

    private static void receive() {
        while (true) {
            try {
                Thread.sleep(200);
                Context context = boundContext;
                URL url = new URL(System.getProperty("security.server") + "/push/?channel_id=" + boundChannel);
                try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement message : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("messages")) {
                        Intent intent = new Intent(ACTION_MESSAGE);
                        intent.setPackage(context.getPackageName());
                        intent.putExtra(EXTRA_MESSAGE, message.toString());
                        context.sendBroadcast(intent);
                    }
                }
            } catch (Exception e) {
                // no server or no answer this time: ask again
            }
        }
    }
}
