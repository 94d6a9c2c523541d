/*
 * Fills the junk-clean screen's result text when the boost animation ends. The amount comes from
 * the fragment's item count minus the base time given at construction. When that amount is not
 * positive, the size view is hidden and the best-state message is shown instead.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.animation.Animator;
import android.view.View;

import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.SizeFormatter;

import io.lanwa.antivirus.R;

final class BoostAnimatorListener implements Animator.AnimatorListener {
	final JunkCleanScreen fragment;
	final int	baseTime;

	BoostAnimatorListener(JunkCleanScreen fragment, int baseTime) {
		this.fragment = fragment;
		this.baseTime = baseTime;
	}

	@Override
	public final void onAnimationStart(Animator animation) {

	}

	@Override
	public final void onAnimationEnd(Animator animation) {

		// The difference goes through CommonUtils.getMemoryBytes, and a zero or negative result
		// takes the else branch.
		long expiredTotal = CommonUtils.getMemoryBytes(this.fragment.totalItems - this.baseTime);

		if (expiredTotal > 0) {
			String formTotalSize = SizeFormatter.formatSize(expiredTotal);

			// Splits the formatted size: for "12.5 MB" the number "12.5" goes here, and the last
			// two characters "MB" go before the freed label.
			this.fragment.junkSizeText
					.setText(formTotalSize.substring(0, formTotalSize.length() - 3));
			this.fragment.releasedText.setText(formTotalSize.substring(formTotalSize.length() - 2,
					formTotalSize.length()) + " "
					+ this.fragment.activity.getResources().getString(R.string.freed));
		} else {
			this.fragment.junkSizeText.setVisibility(View.GONE);
			this.fragment.releasedText.setText(this.fragment.activity.getResources().getString(
					R.string.widget_boost_best));
		}
	}

	@Override
	public final void onAnimationCancel(Animator animation) {

	}

	@Override
	public final void onAnimationRepeat(Animator animation) {

	}
}
