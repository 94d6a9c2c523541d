/*
 * Click handler that VirusRateUsCallback attaches to its RateUsAltPopup. On click it reaches the
 * virus screen's activity through parent.fragment and hands that activity to CommonUtils.shareApp.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.ui.history.ClickListener;
import com.lorlebex.antivirus.utils.CommonUtils;

final class RateUsShareListener implements ClickListener {

    final VirusRateUsCallback parent;

    RateUsShareListener(VirusRateUsCallback virusRateUsCallback) {
        parent = virusRateUsCallback;
    }


    @Override
    public void onClick() {
        com.f.a.b_2.a(parent.fragment.activity, "FragmentResidualFiles_OpenShareButton");
        CommonUtils.shareApp(parent.fragment.activity);
    }
}
