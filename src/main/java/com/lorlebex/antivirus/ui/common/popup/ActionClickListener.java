/*
 * Handles a tap on one popup menu row: fetches the row's ActionItem by its stored position,
 * ignores selected items, and otherwise marks the menu clicked and dismisses it.
 */
package com.lorlebex.antivirus.ui.common.popup;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    final ActionPopupMenu menu;
    final int position;
    final int actionId;

    ActionClickListener(ActionPopupMenu actionPopupMenu, int position, int actionId) {
        this.menu = actionPopupMenu;
        this.position = position;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View v) {
        ActionItem item = this.menu.getActionItem(this.position);

        // ignore clicks on a selected item
        if (item.isSelected()) {
            return;
        }

        // showAt resets this flag on every display.
        this.menu.actionClicked = true;
        this.menu.dismiss(); // Hide menu
    }
}
