/*
 * Polls stored preferences to decide what DeviceFragment shows after a device bind request. Until
 * device_bind_api_finished is true, it reposts the fragment's locationRunnable every 100 ms. A
 * failed bind hides the command layout and shows the register-failed dialog. A successful bind
 * with a stored account token sets up the map and requests the device list.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.widget.LinearLayout;

import com.lorlebex.antivirus.utils.AppUtils;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

final class BindCheckRunnable implements Runnable {
    final DeviceFragment fragment;

    BindCheckRunnable(DeviceFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        if (!Prefs.getBoolean2("device_bind_api_finished", false)) {
            this.fragment.handler.postDelayed(this.fragment.locationRunnable, 100);
        } else if (!Prefs.getBoolean2("device_bind_result", false)) {
            ((LinearLayout) this.fragment.rootView.findViewById(R.id.layout_commands)).setVisibility(View.GONE);
            this.fragment.showDeviceRegisterFailedDialog();
        } else if (Prefs.getString2("account_token", (String) null) != null) {
            this.fragment.setUpMap();
            AppUtils.sendGetDeviceListEvent();
        }
    }
}
