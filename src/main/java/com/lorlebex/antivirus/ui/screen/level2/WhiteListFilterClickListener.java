/*
 * Click handler that sets the app manager's filter mode to WHITE_LIST and then asks it to reload,
 * so the list is rebuilt under that mode.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

/**
 * Shows the app manager's white list filter.
 */
final class WhiteListFilterClickListener implements View.OnClickListener {
    final FragmentAppManager fragment;

    WhiteListFilterClickListener(FragmentAppManager fragmentAppManager) {
        this.fragment = fragmentAppManager;
    }

    @Override
    public final void onClick(View view) {
        fragment.filterMode = FilterMode.WHITE_LIST;
        fragment.loadApps();
    }
}
