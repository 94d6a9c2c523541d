/*
 * Drives the ring animation: each message advances the rings and redraws the view, then re-queues
 * itself 75 ms later while the wave's animating flag stays set.
 */
package com.lorlebex.antivirus.utils;

import android.os.Handler;
import android.os.Message;

final class RingWaveHandler extends Handler {
    final RingWave wave;

    RingWaveHandler(RingWave wave) {
        this.wave = wave;
    }

    @Override
    public final void handleMessage(Message msg) {
        RingWave.advanceRings(wave);
        this.wave.invalidate();
        if (wave.animating) {
            this.wave.animHandler.sendEmptyMessageDelayed(0, 75L);
        }
    }
}
