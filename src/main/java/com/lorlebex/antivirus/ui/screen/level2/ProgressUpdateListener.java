/*
 * Copies each animated value into the junk-clean screen's progress donut. The cast to Integer
 * requires an int-valued animator, or it throws ClassCastException.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final JunkCleanScreen fragment;

	ProgressUpdateListener(JunkCleanScreen fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimator dialog) {
        int i = (Integer) dialog.getAnimatedValue();
        this.fragment.progressDonut.setProgress(i);
	}

}
