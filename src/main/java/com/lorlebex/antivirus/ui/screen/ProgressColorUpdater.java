/*
 * On each animation frame, moves the score bar to the current value, recomputes the risk screen's
 * header color from that value and applies it.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;

import com.lorlebex.antivirus.utils.CommonUtils;

import io.lanwa.antivirus.R;

final class ProgressColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    final ProgressAnimationTask parent;

    ProgressColorUpdater(ProgressAnimationTask screen) {
        parent = screen;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int num = (int) valueAnimator.getAnimatedValue();
        this.parent.screen.scoreBar.animateProgress(num);
        // Below 90 the blend fraction is num/90 between danger red and risk yellow, so 45 gives
        // 0.5. From 90 on it is (num - 90)/10 between risk yellow and safe blue, so 95 gives 0.5
        // and 100 gives 1.0.
        if (num < 90) {
            this.parent.screen.headerColor = CommonUtils.blendColors(parent.screen.mainActivity.getResources().getColor(R.color.colorDangerRed), parent.screen.mainActivity.getResources().getColor(R.color.colorRiskYellow), (float) num / 90.f);
        } else if (num >= 90) {
            this.parent.screen.headerColor = CommonUtils.blendColors(parent.screen.mainActivity.getResources().getColor(R.color.colorRiskYellow), parent.screen.mainActivity.getResources().getColor(R.color.colorSafeBlue), (float) (num - 90) / 10.f);
        }
        parent.screen.applyHeaderColor();
    }
}
