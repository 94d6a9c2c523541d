/*
 * Runs when the virus container's slide-out finishes. If the fragment is still attached, it
 * appends two items to that container: a popup whose click shares the app and a card whose click
 * opens Weibo. Both use the row_rate_us_item layout.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.ui.common.ContainerCallback;
import com.lorlebex.antivirus.ui.history.RateUsAltPopup;
import com.lorlebex.antivirus.ui.history.RateUsCard;

import io.lanwa.antivirus.R;

/**
 * Implementation of the {@link com.lorlebex.antivirus.ui.common.ContainerCallback}. Shows the rate-us
 * items once the virus list is empty.
 */
final class VirusRateUsCallback implements ContainerCallback {
    final VirusFragment fragment;

    VirusRateUsCallback(VirusFragment virusfragment) {
        super();
        fragment = virusfragment;
    }

    @Override
    public void onAnimationEnd() {
        // The slide can finish after the fragment has been removed; this check stops the code from
        // building views with a detached fragment's activity.
        if (fragment.isAdded()) {
            // Both items are queued with the same half-second delay.
            final int baseDelayTime = 500;

            RateUsAltPopup rateUsPopup = new RateUsAltPopup(fragment.activity);
            rateUsPopup.init(R.layout.row_rate_us_item, new RateUsShareListener(this), null, null);
            fragment.riskViewContainer.addWithDelay(rateUsPopup.getView(), baseDelayTime, false);

            RateUsCard rateUsCard = new RateUsCard(fragment.activity);
            rateUsCard.init(R.layout.row_rate_us_item, new RateUsWeiboListener(this), null, null);
            fragment.riskViewContainer.addWithDelay(rateUsCard.getView(), baseDelayTime, false);
        }
    }

}
