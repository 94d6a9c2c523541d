package com.f.a;

import android.content.Context;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

/**
 * Stand-in for the analytics agent (obfuscated name kept as the code calls it): records each
 * page start ({@link #b(Context)}), page end ({@link #a(Context)}) and event, with its attributes,
 * as one line in the app's file "analytics.log".
 */
public final class b_2 {

    /** A screen comes to the front. */
    public static void b(Context context) {
        record(context, "resume " + context.getClass().getName());
    }

    /** A screen leaves the front. */
    public static void a(Context context) {
        record(context, "pause " + context.getClass().getName());
    }

    public static void a(Context context, String eventId) {
        record(context, "event " + eventId);
    }

    public static void a(Context context, String eventId, Map<String, String> attributes) {
        record(context, "event " + eventId + " " + attributes);
    }

    private static synchronized void record(Context context, String line) {
        try (FileWriter out = new FileWriter(context.getFileStreamPath("analytics.log"), true)) {
            out.write(System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
