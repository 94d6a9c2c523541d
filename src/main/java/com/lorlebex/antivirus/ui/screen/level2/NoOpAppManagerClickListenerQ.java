package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

/**
 * Shows the app manager's safe filter.
 */
final class NoOpAppManagerClickListenerQ implements View.OnClickListener {
    final FragmentAppManager fragment;

    NoOpAppManagerClickListenerQ(FragmentAppManager fragmentAppManager) {
        this.fragment = fragmentAppManager;
    }

    @Override
    public final void onClick(View view) {
        fragment.filterMode = FilterMode.SAFE;
        fragment.loadApps();
    }
}
