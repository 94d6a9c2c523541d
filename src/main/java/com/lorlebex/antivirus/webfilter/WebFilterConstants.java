package com.lorlebex.antivirus.webfilter;

/**
 * States of the web-filter entries. The database stores a state as its index in getStates().
 */
public final class WebFilterConstants {

    /**
     * A host added to the local list is one the user was warned about.
     */
    public static int defaultState = ThreatLevel.WARN;

    public static int[] getStates() {
        return new int[]{ThreatLevel.IGNORE, ThreatLevel.WARN, ThreatLevel.BLOCK};
    }
}
