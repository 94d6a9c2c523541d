/*
 * Opens the connection dialog for a tapped Wi-Fi row, titled with the connect text followed by the
 * network label. Which fields it shows depends on the row's selected and ignored flags, and its
 * three buttons go to WifiCancelListener, WifiForgetListener and WifiConnectListener, all sharing
 * this dialog and the last two also the tapped position.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.widget.AdapterView;

import com.f.a.b_2;
import com.lorlebex.antivirus.ui.common.ConfirmDialog;

import io.lanwa.antivirus.R;

final class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentWifi owner;

    WifiItemClickListener(FragmentWifi fragmentWifi) {
        this.owner = fragmentWifi;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        b_2.a(this.owner.activity, "FragmentWifi_lvWifi_ItemClick");
        final ConfirmDialog dialog = new ConfirmDialog(this.owner.activity, R.drawable.icon_dialog_wifi_password, R.drawable.bg_dialog_password, this.owner.getString(R.string.connect_ssid) + this.owner.networks.get(position).getLabel(), R.color.colorSafeBlue);
        // A selected, non-ignored row passes 0 to setPasswordVisibility, 8 to setForgetVisibility
        // and uses the password background; a selected, ignored row ends with 8 for the password,
        // 0 for forget and the normal background; an unselected row only passes 8 to
        // setPasswordVisibility.
        if (this.owner.networks.get(position).isSelected()) {
            dialog.setPasswordVisibility(0);
            if (this.owner.networks.get(position).isIgnored()) {
                dialog.setPasswordVisibility(8);
                dialog.setForgetVisibility(0);
                dialog.setDialogBackground(R.drawable.bg_dialog_normal);
            } else {
                dialog.setForgetVisibility(8);
                dialog.setDialogBackground(R.drawable.bg_dialog_password);
            }
        } else {
            dialog.setPasswordVisibility(8);
        }
        dialog.setButtonListeners(new WifiCancelListener(this.owner, dialog), new WifiForgetListener(this.owner, position, dialog), new WifiConnectListener(this.owner, dialog, position));
        dialog.setLeftText(this.owner.getString(R.string.cancel));
        dialog.setRightText(this.owner.getString(R.string.wifi_connect));
        dialog.setCancelText(this.owner.getString(R.string.wifi_forget));
        // With setCancelable(false), closing is left to the buttons: cancel and forget always
        // close it, connect only once its password check passes.
        dialog.setCancelable(false);
        if (dialog != null) {
            dialog.show();
        }
    }
}
