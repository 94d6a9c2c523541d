/*
 * Adware-screen counterpart of the app manager's uninstall button: each app ticked in appInfoList
 * is appended to pendingRemovals, then only the head of the queue is taken off and passed to
 * uninstallPackage.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.util.Log;
import android.view.View;

import com.lorlebex.antivirus.data.ScannedApp;

final class RemoveSelectedClickListener implements View.OnClickListener {
    final AdwareScreen fragment;

    RemoveSelectedClickListener(AdwareScreen adwareScreen) {
        this.fragment = adwareScreen;
    }

    @Override
    public final void onClick(View view) {
        for (ScannedApp appInfo : this.fragment.appInfoList) {
            if (appInfo.isSelected()) {
                this.fragment.pendingRemovals.add(appInfo);
            }
        }
        // Nothing happens on an empty queue; the queue is not cleared here, so an app still ticked
        // on a second click is appended again.
        if (this.fragment.pendingRemovals.size() > 0) {
            final ScannedApp removalPending = this.fragment.pendingRemovals.get(0);
            Log.e("AV", "remove " + this.fragment.pendingRemovals.get(0).getAppId());
            this.fragment.pendingRemovals.remove(0);
            this.fragment.uninstallPackage(removalPending);
        }
    }
}
