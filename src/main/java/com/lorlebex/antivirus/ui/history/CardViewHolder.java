package com.lorlebex.antivirus.ui.history;

/**
 * Action a card runs on its risk when the card is removed.
 */
public interface CardViewHolder {
    void onAction();
}
