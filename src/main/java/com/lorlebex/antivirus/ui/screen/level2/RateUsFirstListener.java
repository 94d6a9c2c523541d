/*
 * Click handler for the first row added by AdwareRateUsCallback; it reaches the adware screen
 * through that callback and passes its activity to CommonUtils.shareApp.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.ui.history.ClickListener;
import com.lorlebex.antivirus.utils.CommonUtils;

final class RateUsFirstListener implements ClickListener {
    final AdwareRateUsCallback owner;

    RateUsFirstListener(AdwareRateUsCallback adwareRateUsCallback) {
        this.owner = adwareRateUsCallback;
    }

    @Override
    public final void onClick() {
        CommonUtils.shareApp(this.owner.fragment.activity);
    }
}
