/*
 * Spawns a ring for every index of xCoords, reading yCoords and widths at the same index, then
 * reschedules itself on the wave's handler after its delay.
 */
package com.lorlebex.antivirus.utils;

final class RingWaveTickTask3 implements Runnable {
    final RingWave wave;

    RingWaveTickTask3(RingWave wave) {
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
