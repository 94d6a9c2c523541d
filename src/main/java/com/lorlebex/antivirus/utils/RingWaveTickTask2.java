/*
 * Self-rescheduling task that spawns one ring per index of the wave's parallel coordinate and
 * width lists, then posts itself again after the wave's delay.
 */
package com.lorlebex.antivirus.utils;

final class RingWaveTickTask2 implements Runnable {
    final RingWave wave;

    RingWaveTickTask2(RingWave wave) {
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
