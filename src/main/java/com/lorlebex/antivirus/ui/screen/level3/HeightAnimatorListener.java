package com.lorlebex.antivirus.ui.screen.level3;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Folds the version block away while a section opens (expand) and unfolds it while one closes,
 * following an animator that runs from the block's measured height down to 0.
 */
final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final AboutFragment fragment;
    final boolean expand;
    final ValueAnimator animator;

    HeightAnimatorListener(AboutFragment fragment, boolean expand, ValueAnimator animator) {
        this.fragment = fragment;
        this.expand = expand;
        this.animator = animator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (Integer) animator.getAnimatedValue();
        ViewGroup.LayoutParams params = fragment.versionLayout.getLayoutParams();
        params.height = expand ? value : fragment.versionHeight - value;
        fragment.versionLayout.setLayoutParams(params);
    }
}
