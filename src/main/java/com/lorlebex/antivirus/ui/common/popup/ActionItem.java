package com.lorlebex.antivirus.ui.common.popup;

import android.graphics.drawable.Drawable;

/**
 * Describes one entry of an ActionPopupMenu. When the title or icon getter returns null, the menu
 * hides that view.
 */
public final class ActionItem {
    private String title;
    private Drawable icon;
    private int actionId;
    private boolean selected;

    /**
     * Action item constructor
     *
     * @param actionId action id for a action view
     * @param title    action view caption
     * @param icon     action view icon
     */
    private ActionItem(final int actionId, final String title, final Drawable icon) {
        this.title = title;
        this.icon = null;
        this.actionId = actionId;
    }

    /**
     * The default item has action id -1 and no title or icon, so both views are hidden when it is
     * added to a menu.
     */
    public ActionItem() {
        this(-1, null, null);
    }

    public ActionItem(int actionId, String title) {
        this(actionId, title, null);
    }

    /**
     * Returns action view title
     *
     * @return the title
     */
    public final String getTitle() {
        return this.title;
    }

    /**
     * Returns action view icon
     *
     * @return the icon
     */
    public final Drawable getIcon() {
        return this.icon;
    }

    /**
     * Returns action id of action view
     *
     * @return action view id
     */
    public final int getActionId() {
        return actionId;
    }

    /**
     * Returns if item is selected
     *
     * @return true or false
     */
    public final boolean isSelected() {
        return selected;
    }

    private int iconRes;

    /**
     * An entry of the account screen's action list; its icon is a drawable resource id.
     */
    public ActionItem(int actionId, String title, int iconRes) {
        this(actionId, title, null);
        this.iconRes = iconRes;
    }

    public final int getIconRes() {
        return iconRes;
    }
}
