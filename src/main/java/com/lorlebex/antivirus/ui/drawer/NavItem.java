/*
 * A base drawer entry holding a title and an icon resource id; launch does nothing unless a
 * subclass overrides it, and the no-argument constructor leaves the title null and the icon 0.
 */
package com.lorlebex.antivirus.ui.drawer;

import android.content.Context;

public class NavItem {
    public final int getIconRes() {
        return iconRes;
    }

    private int iconRes;

    public NavItem() {
    }

    public NavItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    private String title;

    public final String getTitle() {
        return title;
    }

    public void launch(Context context) {
    }
}
