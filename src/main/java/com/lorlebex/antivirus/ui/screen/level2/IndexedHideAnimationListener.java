/*
 * Collapses one app list row when its hide animation ends, for a row position fixed at
 * construction.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.Animation;

/**
 * Like HideAnimationListener, but marks the given position as collapsed and
 * leaves the adapter's selected position unchanged.
 */
final class IndexedHideAnimationListener implements Animation.AnimationListener {
	final AppListAdapter owner;
	final AppListViewHolder holder;
	final int position;

	IndexedHideAnimationListener(AppListAdapter owner, AppListViewHolder holder, int position) {
		this.owner = owner;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void onAnimationStart(Animation animation) {}

	@Override
	public final void onAnimationEnd(Animation animation) {
		holder.selectionLayout.setVisibility(View.GONE);
		owner.expandedStates.put(position, false);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}
}
