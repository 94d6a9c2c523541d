/*
 * Click handler that VirusRateUsCallback attaches to its RateUsCard. On click it reaches the virus
 * screen's activity through parent.fragment and passes that activity to CommonUtils.openWeibo.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.ui.history.ClickListener;
import com.lorlebex.antivirus.utils.CommonUtils;

final class RateUsWeiboListener implements ClickListener
{

    final VirusRateUsCallback parent;

    RateUsWeiboListener(VirusRateUsCallback virusRateUsCallback)
    {
        parent = virusRateUsCallback;
    }

    @Override
    public void onClick(){
        com.f.a.b_2.a(parent.fragment.activity, "FragmentResidualFiles_OpenWeiboButton");
        CommonUtils.openWeibo(parent.fragment.activity);
    }
}
