/*
 * Once the container's animation ends, adds two rate-us rows to the adware screen's body
 * container, each after a 500 ms delay, and wires their clicks back through this callback to the
 * owning screen's activity.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.ui.history.RateUsAltPopup;
import com.lorlebex.antivirus.ui.history.RateUsCard;
import com.lorlebex.antivirus.ui.common.ContainerCallback;

import io.lanwa.antivirus.R;

final class AdwareRateUsCallback implements ContainerCallback {
    final AdwareScreen fragment;

    AdwareRateUsCallback(AdwareScreen adwareScreen) {
        this.fragment = adwareScreen;
    }

    @Override
    public final void onAnimationEnd() {
        // Skipped when the fragment is not added, since both cards need its activity and body
        // container.
        if (this.fragment.isAdded()) {
            final RateUsAltPopup rateUsAltPopup = new RateUsAltPopup(this.fragment.activity);
            rateUsAltPopup.init(R.layout.row_rate_us_item, new RateUsFirstListener(this), null, null);
            this.fragment.bodyContainer.addWithDelay(rateUsAltPopup.getView(), 500, false);
            final RateUsCard rateUsCard = new RateUsCard(this.fragment.activity);
            rateUsCard.init(R.layout.row_rate_us_item, new RateUsSecondListener(this), null, null);
            this.fragment.bodyContainer.addWithDelay(rateUsCard.getView(), 500, false);
        }
    }
}
