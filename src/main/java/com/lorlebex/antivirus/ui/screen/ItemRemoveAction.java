package com.lorlebex.antivirus.ui.screen;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.ui.history.CardViewHolder;

/**
 * Action that hands the item's type to the antivirus manager for removal.
 */
final class ItemRemoveAction implements CardViewHolder {
    final RiskFragment owner;
    final RiskItem item;

    ItemRemoveAction(RiskFragment owner, RiskItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onAction() {
        // Removal is requested by the item's type alone; the item itself is never handed to the
        // manager.
        AntivirusApp.getAvManager().deleteRisk(item.getType());
    }
}
