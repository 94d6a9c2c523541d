package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

/**
 * Click handler that does nothing.
 */
final class NoOpAppManagerClickListenerP implements View.OnClickListener {
    final FragmentAppManager fragment;

    NoOpAppManagerClickListenerP(FragmentAppManager fragmentAppManager) {
        this.fragment = fragmentAppManager;
    }

    @Override
    public final void onClick(View view) {
    }
}
