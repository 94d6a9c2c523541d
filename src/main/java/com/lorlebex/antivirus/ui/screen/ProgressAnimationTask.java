/*
 * Once its container animation ends, runs the score count-up from fromValue to toValue over 1000
 * ms. ProgressColorUpdater tints each frame, and ProgressEndListener then starts the bar rotation.
 * ProgressFinishCallback follows the rotation by setting the final score and adding the risk
 * cards.
 */
package com.lorlebex.antivirus.ui.screen;

import android.view.LayoutInflater;

import com.lorlebex.antivirus.ui.common.ContainerCallback;
import com.lorlebex.antivirus.utils.CommonUtils;

final class ProgressAnimationTask implements ContainerCallback {
    final RiskFragment screen;
    final int fromValue;
    final int toValue;
    final LayoutInflater inflater;

    ProgressAnimationTask(RiskFragment screen, int fromValue, int toValue, LayoutInflater inflater) {
        this.screen = screen;
        this.fromValue = fromValue;
        this.toValue = toValue;
        this.inflater = inflater;
    }

    @Override
    public final void onAnimationEnd() {
        CommonUtils.animateInt(this.fromValue, this.toValue, 1000, new ProgressColorUpdater(this), new ProgressEndListener(this));
    }
}
