package com.lorlebex.cloudscan;

/**
 * Stand-in for the maker's cloud-scan module: whether the cloud knows an app to be signed by its
 * own publisher. The values are what the app stores (999 is the database's default).
 */
public enum LegitState {
    LEGIT(1, "signed by the app's publisher"),
    COUNTERFEIT(2, "signed by another publisher than the app's"),
    UNKNOWN(999, "publisher not known to the cloud");

    private final int value;
    private final String cause;

    LegitState(int value, String cause) {
        this.value = value;
        this.cause = cause;
    }

    public int getValue() {
        return value;
    }

    public String getCause() {
        return cause;
    }

    public static LegitState getLegitStateFromValue(int value) {
        for (LegitState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return UNKNOWN;
    }
}
