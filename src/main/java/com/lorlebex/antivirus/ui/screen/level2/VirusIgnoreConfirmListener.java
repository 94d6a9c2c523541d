/*
 * Carries out a confirmed ignore. Each selected app in the fragment's list is marked trusted and
 * recorded as an ignored virus, and the whole list is passed to insertAppsChecked. The screen is
 * then rebuilt, diamonds are added per ignored app, and a broadcast reports that apps were
 * ignored.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.ui.common.UniversalDialog;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.utils.CommonUtils;

final class VirusIgnoreConfirmListener implements View.OnClickListener {

    final VirusFragment fragment;
    final UniversalDialog dialog;

    VirusIgnoreConfirmListener(VirusFragment virusfragment, UniversalDialog universaldialog) {
        fragment = virusfragment;
        dialog = universaldialog;
    }

    public final void onClick(View view) {
        dialog.dismiss();
        com.f.a.b_2.a(fragment.activity, "FragmentVirus_ignoreConfirmDialog_OKButton");
        // Counts only selected apps: with three listed and one unchecked, two are trusted and
        // addDiamonds receives 2.
        int processedVirusCount = 0;

        for (ScannedApp app : fragment.virusList) {
            if (app.isSelected()) {
                app.setTrusted(true);
                AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.IgnoredVirus, app.getAppId());
                processedVirusCount += 1;
            }
        }
        // Receives the full list, including unselected apps, after their trust flags were updated
        // above.
        AntivirusApp.getAvManager().insertAppsChecked(fragment.virusList);

        //update virus list
        fragment.refreshVirusList();
        ((ActivityMain)fragment.getActivity()).setResultOk(1);

        CommonUtils.addDiamonds(processedVirusCount);

        //broadcast that apps were ignored
        Intent intent = new Intent("COM.LORLEBEX.APP_IGNORED");
        // The intent carries no extras, so receivers learn only that some apps were ignored, not
        // which ones.
        fragment.activity.sendBroadcast(intent);
    }
}
