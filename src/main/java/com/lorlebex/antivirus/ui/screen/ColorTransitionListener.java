/*
 * On each frame, reads colorSafeBlue and colorRiskYellow from the activity's resources and passes
 * them, with the animator's fraction as the ratio, to CommonUtils.blendColors. The returned colour
 * is painted on spinLayout and, where the platform allows, on the status bar.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.ValueAnimator;
import android.os.Build;

import com.lorlebex.antivirus.utils.CommonUtils;

import io.lanwa.antivirus.R;

/* Blends the background and status bar colour from safe blue to risk yellow. */
final class ColorTransitionListener implements ValueAnimator.AnimatorUpdateListener {

    final SpinFragment fragment;

    ColorTransitionListener(SpinFragment spinFragment) {
        this.fragment = spinFragment;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        if (animatedFraction < 100.0f) {
            int blendColors = CommonUtils.blendColors(this.fragment.activity.getResources().getColor(R.color.colorSafeBlue), this.fragment.activity.getResources().getColor(R.color.colorRiskYellow), animatedFraction);
            this.fragment.spinLayout.setBackgroundColor(blendColors);
            // Window.setStatusBarColor exists only from API 21, so older devices change only the
            // layout background.
            if (Build.VERSION.SDK_INT >= 21) {
                this.fragment.activity.getWindow().setStatusBarColor(blendColors);
            }
        }
    }
}
