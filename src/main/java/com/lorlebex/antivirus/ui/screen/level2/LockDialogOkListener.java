package com.lorlebex.antivirus.ui.screen.level2;

import static com.lorlebex.antivirus.AppConstants.commandNames;
import static com.lorlebex.antivirus.utils.AppUtils.sendCommandDeviceEvent;

import android.view.View;
import android.view.View.OnClickListener;

import com.f.a.b_2;
import com.lorlebex.antivirus.ui.common.ConfirmDialog;
import com.lorlebex.antivirus.utils.CommonUtils;

final class LockDialogOkListener implements OnClickListener {

    final DeviceFragment screen;
    final ConfirmDialog dialog;

    LockDialogOkListener(DeviceFragment screen, ConfirmDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        b_2.a(screen.activity, "FragmentDevice_lockDialog_OKButton");

        // An empty message keeps the dialog open and sends nothing. A null message would throw
        // here.
        String message = dialog.getMessage();
        if (!message.isEmpty()) {
            // The device at index 0 costs nothing; every other device uses up one diamond.
            if (screen.currentIndex != 0) {
                CommonUtils.decrementDiamond();
            }
            sendCommandDeviceEvent(
                    screen.devices.get(screen.currentIndex).getGcmRegId(),
                    screen.devices.get(screen.currentIndex).getBcpRegId(),
                    screen.devices.get(screen.currentIndex).getDeviceId(), message, commandNames[2]);
            // The dialog is closed only after the command has been sent and the finished screen
            // started.
            screen.updateAlarmIcon(commandNames[2]);
            dialog.cancel();
        }
    }
}
