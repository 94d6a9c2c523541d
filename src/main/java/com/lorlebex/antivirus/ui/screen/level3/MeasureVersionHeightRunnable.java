/*
 * Stores the version block's laid-out height on the fragment for the toggle animations to start
 * from.
 */
package com.lorlebex.antivirus.ui.screen.level3;

final class MeasureVersionHeightRunnable implements Runnable {
    final AboutFragment fragment;

    MeasureVersionHeightRunnable(AboutFragment aboutFragment) {
        this.fragment = aboutFragment;
    }

    public final void run() {
        this.fragment.versionHeight = this.fragment.versionLayout.getHeight();
    }
}
