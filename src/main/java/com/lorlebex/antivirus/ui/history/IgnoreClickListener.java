/*
 * Ignores a risk on tap: marks it IGNORED, stores it through the app's manager, then removes the
 * card.
 */
package com.lorlebex.antivirus.ui.history;

import android.view.View;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ItemState;

final class IgnoreClickListener implements View.OnClickListener {
    final LevelThreeRiskCard card;

    IgnoreClickListener(LevelThreeRiskCard levelThreeRiskCard) {
        this.card = levelThreeRiskCard;
    }

    @Override
    public final void onClick(View v) {
        // The state is set first so the stored record carries IGNORED.
        card.riskItem.setState(ItemState.IGNORED);
        AntivirusApp.getAvManager().insertRisk(card.riskItem);
        card.remove();
    }
}
