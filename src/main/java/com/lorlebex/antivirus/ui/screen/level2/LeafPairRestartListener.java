/*
 * Callback for the first leaf of a two-leaf round in startLeafAnimations: the leaf is visible
 * while it moves and hidden at the end, and then the next random round starts.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.Animation;

final class LeafPairRestartListener implements Animation.AnimationListener {
    final ResidualFilesFragment fragment;

    final int index;

    LeafPairRestartListener(ResidualFilesFragment fragment, final int index) {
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
        // Called after hiding, so the leaf is invisible before it can be picked again.
        fragment.startLeafAnimations();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
