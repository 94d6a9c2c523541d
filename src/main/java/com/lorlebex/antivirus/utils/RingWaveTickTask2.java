package com.lorlebex.antivirus.utils;

final class RingWaveTickTask2 implements Runnable {
    final RingWave wave;

    RingWaveTickTask2(RingWave wave) {
        this.wave = wave;
    }

    @Override
    public final void run() {
        // Walks centerXs, centerYs and radii in step; a shorter centerYs or radii list would throw
        // out of bounds.
        for (int i = 0; i < wave.centerXs.size(); i++) {
            RingWave.updateCircle(wave, (Integer) wave.centerXs.get(i), (Integer) wave.centerYs.get(i), (Integer) wave.radii.get(i));
        }
        // Self-rescheduling keeps this running until tickHandler drops the callback.
        this.wave.tickHandler.postDelayed(this, wave.tickIntervalMs);
    }
}
