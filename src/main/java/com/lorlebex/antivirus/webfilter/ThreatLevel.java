package com.lorlebex.antivirus.webfilter;

/**
 * What a cached web-filter entry asks for when its host is visited again.
 */
public final class ThreatLevel {

    public static final int IGNORE = 1;

    public static final int WARN = 2;

    public static final int BLOCK = 3;
}
