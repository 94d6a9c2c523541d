/*
 * Click callback that switches its target card on; the owner reference is stored but not read
 * here.
 */
package com.lorlebex.antivirus.ui.screen;

import com.lorlebex.antivirus.ui.history.ClickListener;
import com.lorlebex.antivirus.ui.history.LevelFourRiskCard;
import com.lorlebex.antivirus.ui.history.RiskCard;

/**
 * Activates the target card when clicked.
 */
final class ConfirmAction implements ClickListener {
    final RiskFragment owner;
    final RiskCard target;

    ConfirmAction(RiskFragment owner, RiskCard target) {
        this.owner = owner;
        this.target = target;
    }

    /**
     * The cast requires target to be a LevelFourRiskCard; any other RiskCard throws a
     * ClassCastException on click.
     */
    @Override
    public final void onClick() {
        ((LevelFourRiskCard) target).setActive(true);
    }
}
