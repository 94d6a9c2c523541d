package com.lorlebex.antivirus.ui.screen;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * The drawer's toggle: the options menu is rebuilt when the drawer opens or closes, and the
 * toolbar fades while it slides.
 */
final class DrawerToggle extends ActionBarDrawerToggle {
    final FragmentDrawer drawer;
    final Toolbar toolbar;

    DrawerToggle(FragmentDrawer drawer, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes, Toolbar fadingToolbar) {
        super(activity, drawerLayout, toolbar, openRes, closeRes);
        this.drawer = drawer;
        this.toolbar = fadingToolbar;
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        drawer.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        drawer.getActivity().supportInvalidateOptionsMenu();
    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        toolbar.setAlpha(1 - slideOffset / 2);
    }
}
