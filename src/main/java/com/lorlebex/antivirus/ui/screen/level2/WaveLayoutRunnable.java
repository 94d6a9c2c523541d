/*
 * Starts the Wi-Fi header's ring animation after layout: one wave centred horizontally on the
 * large tower icon and one queued on the small tower icon, both at header height minus wave-layout
 * height, the small one shifted down by its top margin.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.ViewGroup;

import com.lorlebex.antivirus.utils.RingWave;

final class WaveLayoutRunnable implements Runnable {
    final FragmentWifi owner;

    WaveLayoutRunnable(FragmentWifi fragmentWifi) {
        this.owner = fragmentWifi;
    }

    @Override
    public final void run() {
        // Reused for both icons; only the x coordinate from getLocationOnScreen is read.
        int[] array = new int[]{0, 0};
        this.owner.towerIcon.getLocationOnScreen(array);
        // For example, a tower at screen x 300 that is 80 wide centres at 340, and a 400-high
        // header over a 120-high wave layout gives y 280.
        this.owner.ringWave.startWave(array[0] + this.owner.towerIcon.getWidth() / 2, this.owner.headerLayout.getHeight() - this.owner.waveLayout.getHeight(), 1000);
        this.owner.towerSmallIcon.getLocationOnScreen(array);
        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.owner.towerSmallIcon.getLayoutParams();
        final RingWave ringWave = this.owner.ringWave;
        final int centerX = array[0] + this.owner.towerSmallIcon.getWidth() / 2;
        final int baseY = this.owner.headerLayout.getHeight() - this.owner.waveLayout.getHeight();
        ringWave.queueWave(centerX, layoutParams.topMargin + baseY, 10);
    }
}
