/*
 * Fix-button handler for DebugModeFragment: it opens the system security settings screen through
 * the android.settings.SECURITY_SETTINGS intent action, started from the fragment.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.view.View;

final class SecuritySettingsClickListener implements View.OnClickListener {
    final DebugModeFragment fragment;

    SecuritySettingsClickListener(DebugModeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        this.fragment.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
    }
}
