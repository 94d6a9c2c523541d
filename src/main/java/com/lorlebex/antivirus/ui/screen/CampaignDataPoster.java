package com.lorlebex.antivirus.ui.screen;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.utils.CampaignInfo;
import com.lorlebex.antivirus.utils.Prefs;

import java.util.HashMap;

/**
 * Reports the install campaign (source, name, medium, content) to the analytics agent once, and
 * marks it sent so later starts skip it.
 */
public final class CampaignDataPoster implements Runnable {
    final SpinFragment fragment;

    public CampaignDataPoster(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void run() {
        CampaignInfo campaign = AntivirusApp.getCampaignData();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("source", campaign.source);
        map.put("name", campaign.campaignName);
        map.put("medium", campaign.medium);
        map.put("content", campaign.content);
        com.f.a.b_2.a(AntivirusApp.getAppContext(), "campaign_data", map);
        Prefs.setBoolean("campaigin_data_successfully_sent", true);
    }
}
