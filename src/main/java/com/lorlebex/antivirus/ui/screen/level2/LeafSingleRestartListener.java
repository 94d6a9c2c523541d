/*
 * Callback for the single leaf moved in a one-leaf round of startLeafAnimations: the leaf is
 * visible while it moves and hidden after, and then a new random round is chosen.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.Animation;

final class LeafSingleRestartListener implements Animation.AnimationListener {
    final ResidualFilesFragment fragment;

    final int index;

    LeafSingleRestartListener(ResidualFilesFragment fragment, final int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.leafViews[this.index].setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.leafViews[this.index].setVisibility(View.INVISIBLE);
        // This call keeps the leaf loop going; without it, the leaf would stop after one pass.
        fragment.startLeafAnimations();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
