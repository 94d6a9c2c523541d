/*
 * Holds a mutable, process-wide native log path that starts out null.
 */
package com.cyroza.engine.log;

public final class LogConfig {

    public static String nativeLogPath = null;
}
