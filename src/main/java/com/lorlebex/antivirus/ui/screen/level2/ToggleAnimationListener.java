/*
 * Per-frame handler for DebugModeFragment's endless 0-to-100 animator. Each frame sets the
 * unknown-sources checkbox background to the yellow drawable, then checks the box for values below
 * 50 and unchecks it from 50 up, so the box flips twice per one-second cycle.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.animation.ValueAnimator;

import com.lorlebex.antivirus.utils.CommonUtils;

import io.lanwa.antivirus.R;

final class ToggleAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final DebugModeFragment fragment;

    ToggleAnimationListener(DebugModeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        int val = (Integer) animation.getAnimatedValue();
        CommonUtils.blendColors(this.fragment.activity.getResources().getColor(R.color.colorRiskYellow), this.fragment.activity.getResources().getColor(R.color.colorSafeBlue), (float) val / 100.0f);
        this.fragment.unknownSourceCheck.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.round_button_background_risk_yellow));
        // Example: a value of 30 checks the box, and a value of 75 unchecks it.
        if (val < 50 ) { this.fragment.unknownSourceCheck.setChecked(true); }
        else { this.fragment.unknownSourceCheck.setChecked(false); }
    }
}
