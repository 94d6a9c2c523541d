package com.lorlebex.antivirus.ui.screen;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;

/**
 * The drawer header opens the account screen, which sends a signed-out user on to login.
 */
final class MyAccountClickListener implements View.OnClickListener {
    final FragmentDrawer drawer;

    MyAccountClickListener(FragmentDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onClick(View view) {
        drawer.drawerLayout.closeDrawer(drawer.drawerContainer);
        Intent intent = new Intent(drawer.getActivity(), ActivityLevel2.class);
        intent.putExtra("pref_key_current_fragment_index", AppScreen.MyAccountScreen.ordinal());
        drawer.startActivity(intent);
    }
}
