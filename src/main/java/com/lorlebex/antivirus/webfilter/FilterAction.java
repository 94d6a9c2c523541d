/*
 * Gives the three responses a web category can take. WebCategory stores one per category by name,
 * and UrlCheckTask switches on it.
 */
package com.lorlebex.antivirus.webfilter;

import io.lanwa.antivirus.R;

public enum FilterAction {
    IGNORE(R.string.ignore, R.drawable.app_logo, R.drawable.app_logo),
    WARN(R.string.warning, R.drawable.app_logo, R.drawable.app_logo),
    BLOCK(R.string.block, R.drawable.app_logo, R.drawable.app_logo);

    private int textRes, iconRes, bannerRes;

    FilterAction(int textRes, int iconRes, int bannerRes) {
        this.textRes = textRes;
        this.iconRes = R.drawable.app_logo;
        this.bannerRes = R.drawable.app_logo;
    }
}
