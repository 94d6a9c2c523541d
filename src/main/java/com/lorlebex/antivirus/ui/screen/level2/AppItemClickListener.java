/*
 * Forwards a tap on the app manager's list to its adapter's selectPosition with the tapped
 * position, after logging that position at error level under the tag select.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentAppManager fragment;

    AppItemClickListener(FragmentAppManager fragmentAppManager) {
        this.fragment = fragmentAppManager;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Log.e("select", "item = " + position);
        this.fragment.adapter.selectPosition(position);
    }
}
