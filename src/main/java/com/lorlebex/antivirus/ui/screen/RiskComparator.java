package com.lorlebex.antivirus.ui.screen;

import com.lorlebex.antivirus.data.RiskItem;

import java.util.Comparator;

/**
 * Orders the risk screen's cards by priority, highest first.
 */
final class RiskComparator implements Comparator<RiskItem> {
    final RiskFragment screen;

    RiskComparator(RiskFragment riskFragment) {
        this.screen = riskFragment;
    }

    @Override
    public final int compare(RiskItem first, RiskItem second) {
        return second.getPriority() - first.getPriority();
    }
}
