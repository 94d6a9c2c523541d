package com.lorlebex.antivirus.ui.screen.level2;

import static com.lorlebex.antivirus.Constants.commandNames;
import static com.lorlebex.antivirus.utils.CommandSender.sendCommandDeviceEvent;

import android.view.View;
import android.view.View.OnClickListener;

import com.analytics.agent.Analytics;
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
        Analytics.logEvent(screen.activity, "FragmentDevice_WipeButton_OKButton");
        // As with the lock command, only devices other than index 0 cost a diamond.
        if (screen.selectedIndex != 0) {
            CommonUtils.decrementDiamond();
        }
        // A wipe carries no message, so an empty string is sent where the lock command puts its
        // text.
        sendCommandDeviceEvent(
                screen.devices.get(screen.selectedIndex).getDeviceId(),
                screen.devices.get(screen.selectedIndex).getAccountId(),
                screen.devices.get(screen.selectedIndex).getToken(), "", commandNames[3]);
        screen.launchActivityDeviceFinished(commandNames[3]);
        dialog.cancel();
    }
}
