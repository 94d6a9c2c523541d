package com.cyroza.engine.base.report;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the virus engine's report profile interface: what the engine's reporter writes
 * (the profile's name, its device details, its log folder and version tag).
 */
public interface ReportProfile {

    String getProfileName();

    Map getReportInfo(Context context);

    String getLogDir();

    String getVersionTag();
}
