package com.plattysoft.leonids.b;

/**
 * Stand-in for the Leonids particles' scale modifier (obfuscated name kept as the code calls it):
 * a particle's scale goes from the initial to the final value between the start and end times of
 * its life, in milliseconds.
 */
public class b_2 {

    public final float initialValue;
    public final float finalValue;
    public final long startMillis;
    public final long endMillis;

    public b_2(float initialValue, float finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }
}
