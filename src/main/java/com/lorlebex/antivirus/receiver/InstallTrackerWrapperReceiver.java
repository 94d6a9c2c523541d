package com.lorlebex.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.ui.screen.CampaignDataPoster;
import com.lorlebex.antivirus.utils.CampaignInfo;
import com.lorlebex.antivirus.utils.Prefs;

public class InstallTrackerWrapperReceiver extends BroadcastReceiver {

    /**
     * Receives the install broadcast and sends the campaign data unless it was sent already.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Prefs.getBoolean2("campaigin_data_successfully_sent", false)) {
            if (AntivirusApp.getCampaignData() == null) {
                CampaignInfo campaignData = new CampaignInfo();
                campaignData.loadFromAssets(context);
                AntivirusApp.setCampaignData(campaignData);
            }
            new Thread(new CampaignDataPoster(null)).start();
        }
    }
}
