/*
 * Connect button of the Wi-Fi connection dialog: it passes the stored row position and the typed
 * password to FragmentWifi.connectToNetwork and then closes the dialog.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.f.a.b_2;
import com.lorlebex.antivirus.ui.common.ConfirmDialog;

final class WifiConnectListener implements View.OnClickListener {
    final FragmentWifi owner;
    final ConfirmDialog dialog;
    final int position;

    WifiConnectListener(FragmentWifi fragmentWifi, ConfirmDialog confirmDialog, int index) {
        this.owner = fragmentWifi;
        this.dialog = confirmDialog;
        this.position = index;
    }

    @Override
    public final void onClick(View view) {
        b_2.a(this.owner.activity, "FragmentWifi_wifiConnectionDialog_OKButton");
        // A visible but empty password field blocks the connect and keeps the dialog open; a
        // hidden field connects with whatever getPassword returns, and the connect result is not
        // used.
        if (!this.dialog.isPasswordVisible() || this.dialog.getPassword().length() != 0) {
            FragmentWifi.connectToNetwork(this.owner, this.position, this.dialog.getPassword());
            this.dialog.cancel();
        }
    }
}
