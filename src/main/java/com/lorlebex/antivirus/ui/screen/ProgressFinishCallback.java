/*
 * Last step of the score animation chain. After the rotation it resets the bar, fixes the score at
 * the task's target value and adds the risk cards with the task's inflater.
 */
package com.lorlebex.antivirus.ui.screen;

import com.lorlebex.antivirus.ui.common.ContainerCallback;

final class ProgressFinishCallback implements ContainerCallback {
    final ProgressEndListener parent;

    ProgressFinishCallback(ProgressEndListener l) {

        this.parent = l;
    }

    @Override
    public final void onAnimationEnd() {

        this.parent.parent.screen.scoreBar.reset();
        this.parent.parent.screen.setScore(this.parent.parent.toValue);
        this.parent.parent.screen.addRiskCards(this.parent.parent.inflater);
    }
}
