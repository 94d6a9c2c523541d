/*
 * Handles the start and end of the spin animation it listens to. At the start it shows the black
 * summary text, removes the initializing text and cancels the set it was given if that set is
 * still running. At the end it bursts particles over the four icons and switches spinLayout to the
 * yellow gradient background.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

import com.lorlebex.antivirus.utils.CommonUtils;

import io.lanwa.antivirus.R;

final class SpinStartListener implements Animator.AnimatorListener {

    final SpinFragment fragment;

    final AnimatorSet animatorSet;

    SpinStartListener(SpinFragment spinFragment, AnimatorSet animatorSet) {
        this.fragment = spinFragment;
        this.animatorSet = animatorSet;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.fragment.summaryTextBlack.setVisibility(View.VISIBLE);
        if (this.fragment.initializingText != null) {
            this.fragment.initializingText.setVisibility(View.GONE);
        }
        // The given set may be null. It is cancelled only while running, so the two animations
        // never play at once.
        if (this.animatorSet != null && this.animatorSet.isRunning()) {
            this.animatorSet.cancel();
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The bursts run only when all four icons exist. If any one is null, none of them burst.
        if (!(this.fragment.junkIcon == null || this.fragment.paymentIcon == null || this.fragment.virusIcon == null || this.fragment.browseIcon == null)) {
            // The cached activity is filled in from getActivity when it is missing. If the
            // fragment is detached, that is still null and the bursts are skipped.
            if (this.fragment.activity == null) {
                this.fragment.activity = this.fragment.getActivity();
            }
            if (this.fragment.activity != null) {
                CommonUtils.showParticleBurst(this.fragment.activity, this.fragment.junkIcon);
                CommonUtils.showParticleBurst(this.fragment.activity, this.fragment.paymentIcon);
                CommonUtils.showParticleBurst(this.fragment.activity, this.fragment.virusIcon);
                CommonUtils.showParticleBurst(this.fragment.activity, this.fragment.browseIcon);
            }
        }
        // getResources fails on a fragment that is not attached, so the background is set only
        // while it is added.
        if (this.fragment.isAdded()) {
            this.fragment.spinLayout.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.spin_yellow_gradient));
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
