/*
 * Listener that starts the given AnimatorSet again each time an animation it is attached to ends,
 * so the set keeps looping; the start, cancel and repeat callbacks do nothing.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.animation.AnimatorSet;

final class AnimatorSetRestarter implements Animator.AnimatorListener {

    final SpinFragment spinFragment;
    final AnimatorSet animatorSet;

    AnimatorSetRestarter(SpinFragment spin, AnimatorSet set) {
        spinFragment = spin;
        animatorSet = set;
    }

    @Override
    public final void onAnimationStart(Animator animation) { }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // AnimatorSet.cancel() also delivers onAnimationEnd, so a cancel alone restarts the set;
        // the listeners must be removed first to stop the loop.
        animatorSet.start();
    }

    @Override
    public final void onAnimationCancel(Animator animation) { }

    @Override
    public final void onAnimationRepeat(Animator animation) { }
}
