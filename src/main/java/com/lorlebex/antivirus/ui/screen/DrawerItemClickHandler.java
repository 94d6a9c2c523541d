package com.lorlebex.antivirus.ui.screen;

import android.view.View;

/**
 * Hands a tapped drawer row to the navigation listener and closes the drawer.
 */
final class DrawerItemClickHandler {
    final FragmentDrawer drawer;

    DrawerItemClickHandler(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    final void onClick(View view, int position) {
        drawer.navigationListener.onPositionSelected(position);
        drawer.drawerLayout.closeDrawer(drawer.drawerContainer);
    }
}
