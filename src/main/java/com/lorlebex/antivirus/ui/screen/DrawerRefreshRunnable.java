package com.lorlebex.antivirus.ui.screen;

/**
 * Brings the drawer toggle in line with the drawer's state once the layout has run.
 */
final class DrawerRefreshRunnable implements Runnable {
    final FragmentDrawer drawer;

    DrawerRefreshRunnable(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void run() {
        drawer.drawerToggle.syncState();
    }
}
