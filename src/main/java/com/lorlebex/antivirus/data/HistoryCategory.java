package com.lorlebex.antivirus.data;

import io.lanwa.antivirus.R;

/**
 * Groups of protection events in the history card, with their title, icon and the screen that
 * does the job. The history card recommends the last declared category missing from today.
 */
public enum HistoryCategory {

    Apps(R.string.history_apps, R.drawable.icon_rc_unknown_sources, "AppManagerScreen"),
    Virus(R.string.history_virus, R.drawable.icon_virus, "VirusScreen"),
    Payment(R.string.history_payment, R.drawable.icon_payment_security, "PaymentScreen"),
    Browser(R.string.history_browser, R.drawable.icon_browsing_history, "BrowserHistoryScreen"),
    Junk(R.string.history_junk, R.drawable.icon_junk, "ResidualScreen"),
    Device(R.string.history_device, R.drawable.card_icon_locate, "DeviceScreen"),
    BackedUp(R.string.history_backup, R.drawable.icon_btn_backup, "BackupScreen"),
    BoostedMemory(R.string.history_boost, R.drawable.icon_junk, "JunkScreen"),
    ScanedDevice(R.string.history_scan, R.drawable.card_icon_risk, "ScanScreen");

    public final int titleResId;

    public final int iconResId;

    /**
     * Name of the AppScreen entry that does this category's job.
     */
    public final String screenName;

    HistoryCategory(int titleResId, int iconResId, String screenName) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.screenName = screenName;
    }
}
