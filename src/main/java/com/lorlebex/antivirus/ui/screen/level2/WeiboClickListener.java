/*
 * Click handler for the RateUsCard that RateUsCallback adds. It reaches the activity through the
 * callback's fragment, logs an event through b_2.a, and then calls CommonUtils.openWeibo.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.f.a.b_2;
import com.lorlebex.antivirus.ui.history.ClickListener;
import com.lorlebex.antivirus.utils.CommonUtils;

final class WeiboClickListener implements ClickListener {
    final RateUsCallback callback;

    WeiboClickListener(RateUsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick() {
        b_2.a(this.callback.fragment.activity, "FragmentResidualFiles_OpenWeiboButton");
        CommonUtils.openWeibo(this.callback.fragment.activity);
    }
}
