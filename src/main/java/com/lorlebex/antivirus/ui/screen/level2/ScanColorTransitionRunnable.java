/*
 * Self-reposting runnable that blends the adware screen's header and toolbar colour between the
 * risk yellow and the safe blue, using selectedIndex as its step counter. Each run blends by
 * selectedIndex divided by 100, stores the result in riskYellow, advances the counter by 10 and
 * reposts itself every 10 ms until the counter passes 100.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.utils.CommonUtils;

import io.lanwa.antivirus.R;

final class ScanColorTransitionRunnable implements Runnable {
    final AdwareScreen fragment;

    ScanColorTransitionRunnable(AdwareScreen adwareScreen) {
        this.fragment = adwareScreen;
    }

    @Override
    public final void run() {
        // Starting from 0 this runs 11 times with fractions 0.0, 0.1 up to 1.0; the repost is
        // queued before the work, and the next run's check at 110 stops the chain.
        if (this.fragment.selectedIndex <= 100) {
            this.fragment.handler.postDelayed(this, 10L);
            final AdwareScreen fragment = this.fragment;
            final int colorYellow = AntivirusApp.getAppContext().getResources().getColor(R.color.colorRiskYellow);
            final int colorBlue = AntivirusApp.getAppContext().getResources().getColor(R.color.colorSafeBlue);
            fragment.riskYellow = CommonUtils.blendColors(colorYellow, colorBlue, this.fragment.selectedIndex / 100.0f);
            this.fragment.headerLayout.setBackgroundColor(this.fragment.riskYellow);
            ((ActivityMain) this.fragment.getActivity()).setToolbarColor(this.fragment.riskYellow);
            this.fragment.selectedIndex += 10;
            this.fragment.applyStatusBarColor();
        }
    }
}
