/*
 * Mutable drawing state for one ring (centre, radius, alpha and paint), bound to the RingWave
 * passed to its constructor.
 */
package com.lorlebex.antivirus.utils;

import android.graphics.Paint;

final class RingWaveCircle {
    int centerX;
    int centerY;
    Paint paint;
    int radius;
    int alpha;
    final RingWave this_;

    private RingWaveCircle(RingWave ringWave) {
        this.this_ = ringWave;
    }

    RingWaveCircle(RingWave ringWave, byte b) {
        this(ringWave);
    }
}
