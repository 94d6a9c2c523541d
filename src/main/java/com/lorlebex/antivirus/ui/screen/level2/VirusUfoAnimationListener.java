/*
 * Hides the virus graphic when its rise animation ends. ufoAnimation is set to repeat
 * indefinitely, so it never finishes on its own.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.Animation;

final class VirusUfoAnimationListener implements Animation.AnimationListener {

    final VirusFragment fragment;

    VirusUfoAnimationListener(VirusFragment virusfragment) {
        fragment = virusfragment;
    }

    public void onAnimationEnd(Animation animation) {
        fragment.virusView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
