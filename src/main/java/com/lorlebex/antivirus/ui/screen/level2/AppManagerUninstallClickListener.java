/*
 * Starts uninstalling the apps ticked in the app manager: each selected app in apps is appended to
 * the fragment's pendingRemovals queue, then only the head of that queue is taken off, uninstalled
 * and kept as lastRemovedApp.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.util.Log;
import android.view.View;

import com.f.a.b_2;
import com.lorlebex.antivirus.data.ScannedApp;

final class AppManagerUninstallClickListener implements View.OnClickListener {
    final FragmentAppManager fragment;

    AppManagerUninstallClickListener(FragmentAppManager fragmentAppManager) {
        this.fragment = fragmentAppManager;
    }

    @Override
    public final void onClick(View view) {
        b_2.a(this.fragment.activity, "FragmentAppManager_UninstallButton");
        for (ScannedApp appInfo : this.fragment.apps) {
            if (appInfo.isSelected()) {
                this.fragment.pendingRemovals.add(appInfo);
            }
        }
        // An empty queue makes the click do nothing; the queue is not cleared here, so an app
        // still ticked on a later click is appended again.
        if (this.fragment.pendingRemovals.size() > 0) {
            final ScannedApp removalPending = this.fragment.pendingRemovals.get(0);
            Log.e("AV", "remove " + this.fragment.pendingRemovals.get(0).getAppId());
            this.fragment.pendingRemovals.remove(0);
            this.fragment.uninstall(removalPending);
            this.fragment.lastRemovedApp = removalPending;
        }
    }
}
