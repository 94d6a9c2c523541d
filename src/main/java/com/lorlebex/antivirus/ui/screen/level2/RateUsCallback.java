/*
 * Runs when BrowserHistoryFragment's risk list finishes sliding out with no risky items. It fills
 * the list with two cards: a RateUsAltPopup wired to ShareClickListener and a RateUsCard wired to
 * WeiboClickListener, each added to riskContainer with a 500 ms delay.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.ui.common.ContainerCallback;
import com.lorlebex.antivirus.ui.history.RateUsAltPopup;
import com.lorlebex.antivirus.ui.history.RateUsCard;

import io.lanwa.antivirus.R;

final class RateUsCallback implements ContainerCallback {
    final BrowserHistoryFragment fragment;

    RateUsCallback(BrowserHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd() {
        // The cards are skipped when the fragment is no longer attached, and any exception while
        // building them is dropped silently.
        if (this.fragment.isAdded()) {
            try {
                RateUsAltPopup altCard = new RateUsAltPopup(this.fragment.activity);
                altCard.init(R.layout.row_rate_us_item, new ShareClickListener(this), null, null);
                this.fragment.riskContainer.addWithDelay(altCard.getView(), 500, false);
                RateUsCard myCard = new RateUsCard(this.fragment.activity);
                myCard.init(R.layout.row_rate_us_item, new WeiboClickListener(this), null, null);
                this.fragment.riskContainer.addWithDelay(myCard.getView(), 500, false);
            } catch(Exception e) {}
        }
    }
}
