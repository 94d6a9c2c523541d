/*
 * Cancel button of the Wi-Fi connection dialog built by WifiItemClickListener: it calls b_2.a with
 * the activity and a fixed label, then cancels the dialog without touching the network.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.f.a.b_2;
import com.lorlebex.antivirus.ui.common.ConfirmDialog;

final class WifiCancelListener implements View.OnClickListener {
    final FragmentWifi owner;
    final ConfirmDialog dialog;

    WifiCancelListener(FragmentWifi fragmentWifi, ConfirmDialog confirmDialog) {
        this.owner = fragmentWifi;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        b_2.a(this.owner.activity, "FragmentWifi_wifiConnectionDialog_CancelButton");
        this.dialog.cancel();
    }
}
