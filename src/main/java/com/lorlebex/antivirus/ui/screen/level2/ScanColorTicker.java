/*
 * Self-reposting runnable that blends the virus screen's header and toolbar colour between the
 * danger red and the safe blue. Each run blends by counter divided by 100, stores the result in
 * dangerColor, advances counter by 10 and reposts itself every 10 ms on the fragment's handler
 * until counter passes 100.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.utils.CommonUtils;

import io.lanwa.antivirus.R;

final class ScanColorTicker implements Runnable {
    final VirusFragment fragment;

    ScanColorTicker(VirusFragment virusFragment) {
        this.fragment = virusFragment;
    }

    @Override
    public final void run() {
        // Starting from a counter of 0 this runs 11 times with fractions 0.0, 0.1 up to 1.0; the
        // run that sees 110 does nothing and so ends the chain.
        if (this.fragment.counter <= 100) {
            this.fragment.handler.postDelayed(this, 10L);
            final VirusFragment fragment = this.fragment;
            final int colorRed = AntivirusApp.getAppContext().getResources().getColor(R.color.colorDangerRed);
            final int colorBlue = AntivirusApp.getAppContext().getResources().getColor(R.color.colorSafeBlue);
            fragment.dangerColor = CommonUtils.blendColors(colorRed, colorBlue, this.fragment.counter / 100.0f);
            this.fragment.headerLayout.setBackgroundColor(this.fragment.dangerColor);
            ((ActivityMain) this.fragment.getActivity()).setToolbarColor(this.fragment.dangerColor);
            this.fragment.counter += 10;
            this.fragment.applyThemeColor();
        }
    }
}
