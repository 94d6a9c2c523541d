package com.lorlebex.antivirus.ui.screen.level2;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the cached bitmap for the device that is selected now, which is not necessarily the one
 * just loaded.
 */
final class ImageHandler extends Handler {

    final DeviceFragment screen;

    ImageHandler(DeviceFragment screen) {
        this.screen = screen;
    }

    @Override
    public void handleMessage(Message msg) {
        if (screen.bitmaps.get(screen.currentIndex) != null) {
            screen.deviceImage.setImageBitmap(screen.bitmaps.get(screen.currentIndex));
        }
    }
}
