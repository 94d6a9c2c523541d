/*
 * Forwards a tap on a level-three risk card's fix button to the card's fix method.
 */
package com.lorlebex.antivirus.ui.history;

import android.view.View;

final class FixClickListener implements View.OnClickListener {
    final LevelThreeRiskCard card;

    FixClickListener(LevelThreeRiskCard levelThreeRiskCard) {
        this.card = levelThreeRiskCard;
    }

    @Override
    public final void onClick(View v) {
        card.fix();
    }
}
