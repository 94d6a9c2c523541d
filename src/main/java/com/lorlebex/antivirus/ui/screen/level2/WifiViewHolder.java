/*
 * Caches one Wi-Fi row's child views so WifiAdapter can rebind a recycled row without looking them
 * up again.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.widget.ImageView;
import android.widget.TextView;

final class WifiViewHolder {
    final FragmentWifi owner;
    ImageView signalIcon;
    ImageView lockIcon;
    TextView ssidText;
    ImageView stateIcon;
    TextView stateText;

    WifiViewHolder(FragmentWifi fragmentWifi) {
        this.owner = fragmentWifi;
    }
}
