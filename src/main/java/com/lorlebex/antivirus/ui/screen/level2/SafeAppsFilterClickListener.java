/*
 * Click handler that sets the app manager's filter mode to SAFE and then asks it to reload, so the
 * list is rebuilt under that mode.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

/**
 * Shows the app manager's safe filter.
 */
final class SafeAppsFilterClickListener implements View.OnClickListener {
    final FragmentAppManager fragment;

    SafeAppsFilterClickListener(FragmentAppManager fragmentAppManager) {
        this.fragment = fragmentAppManager;
    }

    @Override
    public final void onClick(View view) {
        fragment.filterMode = FilterMode.SAFE;
        fragment.loadApps();
    }
}
