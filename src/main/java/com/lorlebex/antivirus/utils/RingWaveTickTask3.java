package com.lorlebex.antivirus.utils;

final class RingWaveTickTask3 implements Runnable {
    final RingWave wave;

    RingWaveTickTask3(RingWave wave) {
        this.wave = wave;
    }

    @Override
    public final void run() {
        // The three lists are indexed together and have to be kept in lockstep.
        for (int i = 0; i < wave.centerXs.size(); i++) {
            RingWave.updateCircle(wave, (Integer) wave.centerXs.get(i), (Integer) wave.centerYs.get(i), (Integer) wave.radii.get(i));
        }
        // Reposting here makes the task periodic at tickIntervalMs.
        this.wave.tickHandler.postDelayed(this, wave.tickIntervalMs);
    }
}
