package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;

import com.lorlebex.antivirus.ui.common.ContainerCallback;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

/**
 * Runs when the container is ready and counts the score up from the stored one to 100; the end
 * listener then puts the risk screen in its full-score state.
 */
final class FullScoreAnimationTask implements ContainerCallback {
    final RiskFragment screen;

    FullScoreAnimationTask(RiskFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onAnimationEnd() {
        CommonUtils.animateInt(Prefs.getInt2("user_score", 0), 100, 1000, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                screen.setScore((Integer) animation.getAnimatedValue());
            }
        }, new ScanEndAnimationListener(this));
    }
}
