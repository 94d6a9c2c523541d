/*
 * Forget button of the Wi-Fi connection dialog: it asks CommonUtils.removeWifiNetwork to remove
 * the network whose SSID is the row's label, sets that row's ignored flag to false and closes the
 * dialog.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.f.a.b_2;
import com.lorlebex.antivirus.ui.common.ConfirmDialog;
import com.lorlebex.antivirus.utils.CommonUtils;

final class WifiForgetListener implements View.OnClickListener {
    final FragmentWifi owner;
    final int position;
    final ConfirmDialog dialog;

    WifiForgetListener(FragmentWifi fragmentWifi, int index, ConfirmDialog confirmDialog) {
        this.owner = fragmentWifi;
        this.position = index;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        b_2.a(this.owner.activity, "FragmentWifi_wifiConnectionDialog_ForgetButton");
        // The position was captured when the dialog opened; if a new scan replaced networks in the
        // meantime, it indexes the new list.
        CommonUtils.removeWifiNetwork(this.owner.networks.get(this.position).getLabel());
        this.owner.networks.get(this.position).setIgnored(false);
        this.dialog.cancel();
    }
}
