/*
 * Click handler that sets the app manager's filter mode to ALL and then asks it to reload, so the
 * list is rebuilt under that mode.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

/**
 * Shows the app manager's all filter.
 */
final class AllAppsFilterClickListener implements View.OnClickListener {
    final FragmentAppManager fragment;

    AllAppsFilterClickListener(FragmentAppManager fragmentAppManager) {
        this.fragment = fragmentAppManager;
    }

    @Override
    public final void onClick(View view) {
        fragment.filterMode = FilterMode.ALL;
        fragment.loadApps();
    }
}
