package com.lorlebex.antivirus.ui.screen;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ItemState;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.ui.history.CardViewHolder;

/**
 * Marks the item as ignored and stores it through the antivirus manager.
 */
final class IgnoreItemAction implements CardViewHolder {
    final RiskFragment owner;
    final RiskItem item;

    IgnoreItemAction(RiskFragment owner, RiskItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onAction() {
        // The state is set on the item before it is handed to insertRisk, so the object passed
        // already carries IGNORED.
        item.setState(ItemState.IGNORED);
        AntivirusApp.getAvManager().insertRisk(item);
    }
}
