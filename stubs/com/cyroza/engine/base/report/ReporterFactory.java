package com.cyroza.engine.base.report;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for the virus engine's reporter factory: opens the profile's log file
 * ({@code <log dir>/<profile name>.log}) and writes the profile's device details into it.
 */
public final class ReporterFactory {

    public static Reporter create(Context context, ReportProfile profile) {
        Writer log = null;
        try {
            File dir = new File(profile.getLogDir());
            dir.mkdirs();
            log = new FileWriter(new File(dir, profile.getProfileName() + ".log"), true);
            log.write(System.currentTimeMillis() + " " + profile.getVersionTag() + " " + profile.getReportInfo(context) + "\n");
            log.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new Reporter(log);
    }
}
