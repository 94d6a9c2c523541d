/*
 * Animation callback for one leaf of ResidualFilesFragment.leafViews: it shows the leaf when its
 * delayed start begins and hides it at the end, without starting another round.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.Animation;

final class LeafEndListener implements Animation.AnimationListener {
    final ResidualFilesFragment fragment;

    /**
     * Position in both leafViews and leafAnimations, 0 to 2.
     */
    final int index;

    LeafEndListener(ResidualFilesFragment fragment, int index) {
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
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
