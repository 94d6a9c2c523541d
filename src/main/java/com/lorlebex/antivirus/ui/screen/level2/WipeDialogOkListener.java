package com.lorlebex.antivirus.ui.screen.level2;

import static com.lorlebex.antivirus.AppConstants.commandNames;
import static com.lorlebex.antivirus.utils.AppUtils.sendCommandDeviceEvent;

import android.view.View;
import android.view.View.OnClickListener;

import com.f.a.b_2;
import com.lorlebex.antivirus.ui.common.UniversalDialog;
import com.lorlebex.antivirus.utils.CommonUtils;

final class WipeDialogOkListener implements OnClickListener {

    final DeviceFragment screen;
    final UniversalDialog dialog;

    WipeDialogOkListener(DeviceFragment screen, UniversalDialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        b_2.a(screen.activity, "FragmentDevice_WipeButton_OKButton");
        // As with the lock command, only devices other than index 0 cost a diamond.
        if (screen.currentIndex != 0) {
            CommonUtils.decrementDiamond();
        }
        // A wipe carries no message, so an empty string is sent where the lock command puts its
        // text.
        sendCommandDeviceEvent(
                screen.devices.get(screen.currentIndex).getGcmRegId(),
                screen.devices.get(screen.currentIndex).getBcpRegId(),
                screen.devices.get(screen.currentIndex).getDeviceId(), "", commandNames[3]);
        screen.updateAlarmIcon(commandNames[3]);
        dialog.cancel();
    }
}
