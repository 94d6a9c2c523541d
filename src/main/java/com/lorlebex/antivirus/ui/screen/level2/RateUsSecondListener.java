/*
 * Click handler for the second row added by AdwareRateUsCallback; it reaches the adware screen
 * through that callback and passes its activity to CommonUtils.openWeibo.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.ui.history.ClickListener;
import com.lorlebex.antivirus.utils.CommonUtils;

final class RateUsSecondListener implements ClickListener {
    final AdwareRateUsCallback owner;

    RateUsSecondListener(AdwareRateUsCallback adwareRateUsCallback) {
        this.owner = adwareRateUsCallback;
    }

    @Override
    public final void onClick() {
        CommonUtils.openWeibo(this.owner.fragment.activity);
    }
}
