package com.lorlebex.antivirus.ui.history;

import android.view.View;

/**
 * Argument-less callback of a card's button. Being a View.OnClickListener too, it can be handed to
 * RiskCard.init and set on the button directly.
 */
public interface ClickListener extends View.OnClickListener {
    void onClick();

    @Override
    default void onClick(View view) {
        onClick();
    }
}
