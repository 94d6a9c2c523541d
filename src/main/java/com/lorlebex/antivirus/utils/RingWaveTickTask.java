/*
 * Repeating task that spawns a ring at each stored x, y and width, read by the same index from
 * three parallel lists, then reposts itself after the wave's delay.
 */
package com.lorlebex.antivirus.utils;

final class RingWaveTickTask implements Runnable {
    final RingWave wave;

    RingWaveTickTask(RingWave wave) {
        this.wave = wave;
    }

    @Override
    public final void run() {
        for (int i = 0; i < wave.xCoords.size(); i++) {
            RingWave.spawnRing(wave, (Integer) wave.xCoords.get(i), (Integer) wave.yCoords.get(i), (Integer) wave.widths.get(i));
        }
        this.wave.handler.postDelayed(this, wave.delay);
    }
}
