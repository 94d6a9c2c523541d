/*
 * Takes the overlay view off the window manager when run, along with any pending view. The pending
 * view is then cleared, so a second run does not try to remove it again.
 */
package com.lorlebex.antivirus.service;

final class OverlayRemoveTask
        implements Runnable {

    @Override
    public final void run() {
        screen.wm.removeView(screen.overlayView);
        if (screen.pendingView != null) {
            screen.wm.removeView(screen.pendingView);
            screen.pendingView = null;
        }
    }

    OverlayRemoveTask(ServiceOverlayScreen serviceoverlayscreen) {
        screen = serviceoverlayscreen;
    }

    final ServiceOverlayScreen screen;
}
