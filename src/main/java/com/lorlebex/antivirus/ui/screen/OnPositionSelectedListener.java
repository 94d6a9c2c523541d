package com.lorlebex.antivirus.ui.screen;

/**
 * Told the list position of the drawer item the user picked.
 */
public interface OnPositionSelectedListener {
    void onPositionSelected(int position);
}
