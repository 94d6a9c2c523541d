/*
 * Animation listener for BackupFragment: when the watched animation ends, it plays
 * cloudAnim0To100Slow on cloudDark, while start and repeat do nothing. AnimationChainListener
 * plays cloudAnim100To0Slow on the same view.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.animation.Animation;

final class ResultAnimationListener implements Animation.AnimationListener {
    final BackupFragment fragment;

    ResultAnimationListener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    public final void onAnimationEnd(Animation animation) {
        this.fragment.cloudDark.setAnimation(this.fragment.cloudAnim0To100Slow);
        this.fragment.cloudDark.startAnimation(this.fragment.cloudAnim0To100Slow);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
