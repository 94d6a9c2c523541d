/*
 * Callback set on leaf 0 when startLeafAnimations moves all three leaves; it shows that leaf
 * during its animation and hides it afterwards.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.Animation;

final class LeafRestartListener implements Animation.AnimationListener {
    final ResidualFilesFragment fragment;

    final int index;

    LeafRestartListener(ResidualFilesFragment fragment, final int index) {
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
        // In a three-leaf round only leaf 0 restarts the cycle, so the next round waits on its
        // animation alone.
        fragment.startLeafAnimations();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
