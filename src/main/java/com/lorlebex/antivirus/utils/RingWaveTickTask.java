package com.lorlebex.antivirus.utils;

final class RingWaveTickTask implements Runnable {
    final RingWave wave;

    RingWaveTickTask(RingWave wave) {
        this.wave = wave;
    }

    @Override
    public final void run() {
        // Rescans every stored circle on each tick; the three lists are read by the same index, so
        // they must stay the same length.
        for (int i = 0; i < wave.centerXs.size(); i++) {
            RingWave.updateCircle(wave, (Integer) wave.centerXs.get(i), (Integer) wave.centerYs.get(i), (Integer) wave.radii.get(i));
        }
        // Reposts itself, so the tick repeats every tickIntervalMs until the callback is removed
        // from tickHandler.
        this.wave.tickHandler.postDelayed(this, wave.tickIntervalMs);
    }
}
