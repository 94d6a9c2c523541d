/*
 * Chains cloud animations on a BackupFragment. When the watched animation starts, cloudDarkReverse
 * plays cloudAnim100To100Slow. When it ends, cloudDark plays cloudAnim100To0Slow. The listener
 * reads these views and animations from the fragment, so they must be set before it fires.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.animation.Animation;

final class AnimationChainListener implements Animation.AnimationListener {
    final BackupFragment fragment;

    AnimationChainListener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    public final void onAnimationEnd(Animation animation) {
        this.fragment.cloudDark.setAnimation(this.fragment.cloudAnim100To0Slow);
        this.fragment.cloudDark.startAnimation(this.fragment.cloudAnim100To0Slow);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
        this.fragment.cloudDarkReverse.setAnimation(this.fragment.cloudAnim100To100Slow);
        this.fragment.cloudDarkReverse.startAnimation(this.fragment.cloudAnim100To100Slow);
    }
}
