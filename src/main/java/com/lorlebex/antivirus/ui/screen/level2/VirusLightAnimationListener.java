/*
 * Ties the virus graphic to the pulsing light. When the light animation starts, the virus view
 * becomes visible and begins the UFO rise; if the light animation ends, the light is removed from
 * layout.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.Animation;

final class VirusLightAnimationListener implements Animation.AnimationListener {

    final VirusFragment fragment;

    VirusLightAnimationListener(VirusFragment virusfragment) {
        fragment = virusfragment;
    }

    public void onAnimationEnd(Animation animation) {
        fragment.lightView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        fragment.virusView.setVisibility(View.VISIBLE);
        fragment.virusView.startAnimation(fragment.ufoAnimation);
    }
}
