/*
 * Sends any tap on the logout text to MyAccountScreenFragment.logout, whichever view was clicked.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

final class LogoutClickListener
        implements View.OnClickListener {

    final MyAccountScreenFragment fragment;

    LogoutClickListener(MyAccountScreenFragment myAccountScreenFragment) {
        fragment = myAccountScreenFragment;
    }

    public final void onClick(View view) {
        fragment.logout();
    }
}
