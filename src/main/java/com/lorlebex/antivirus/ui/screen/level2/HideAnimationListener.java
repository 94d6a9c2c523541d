package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the holder's actions layout when the animation ends, marks the adapter's
 * selected position as collapsed and resets the selected position to -1.
 */
final class HideAnimationListener implements Animation.AnimationListener {
	final AppListAdapter owner;
	final AppListViewHolder holder;

	HideAnimationListener(AppListAdapter owner, AppListViewHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}

	@Override
	public final void onAnimationStart(Animation animation) {}

	@Override
	public final void onAnimationEnd(Animation animation) {
		holder.selectionLayout.setVisibility(View.GONE);
		// Reads selectedPosition at animation end, so it must still hold the collapsing row.
		// Resetting it to -1 means no row is selected.
		owner.expandedStates.put(owner.selectedPosition, false);
		owner.selectedPosition = -1;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
}
