/*
 * Click handler for the RateUsAltPopup card that RateUsCallback adds. It reaches the activity
 * through the callback's fragment, logs an event through b_2.a, and then calls
 * CommonUtils.shareApp.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.f.a.b_2;
import com.lorlebex.antivirus.ui.history.ClickListener;
import com.lorlebex.antivirus.utils.CommonUtils;

final class ShareClickListener implements ClickListener {
    final RateUsCallback callback;

    ShareClickListener(RateUsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick() {
        b_2.a(this.callback.fragment.activity, "FragmentResidualFiles_OpenShareButton");
        CommonUtils.shareApp(this.callback.fragment.activity);
    }
}
