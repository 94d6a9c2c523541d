package com.lorlebex.antivirus.ui.screen.level2;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;

import com.lorlebex.antivirus.AppConstants;
import com.squareup.picasso.Picasso;

/**
 * Downloads the avatar for one device, scales it, caches it, and then always notifies the handler,
 * even on failure.
 */
final class ImageLoaderThread extends Thread {

    final DeviceFragment screen;
    final int index;
    Bitmap bitmapResize = null;

    ImageLoaderThread(DeviceFragment screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            // Only downloads when no bitmap is cached for this index yet.
            if (screen.bitmaps.get(index) == null) {
                Bitmap originalBitmap = Picasso.with(screen.activity)
                        .load(AppConstants.getServerUrl() + screen.devices.get(index).getLargeIcon())
                        .get();
                if (originalBitmap != null) {
                    int width = originalBitmap.getWidth();
                    int height = originalBitmap.getHeight();
                    Display display = screen.activity.getWindowManager().getDefaultDisplay();
                    Point screenSize = new Point();
                    display.getSize(screenSize);
                    // Target height is one sixth of the screen width, and the width keeps the
                    // aspect ratio. For a 1080 px screen and a 200x400 image: height 180, width
                    // 90.
                    int sizePacket = screenSize.x/6;
                    int scaledWidth = Double.valueOf((double) sizePacket / height * width).intValue();
                    bitmapResize = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, sizePacket, false);
                    screen.bitmaps.put(index, bitmapResize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            Log.e("AV", e.getMessage());
        }
        screen.messageHandler.sendEmptyMessage(0);
    }
}
