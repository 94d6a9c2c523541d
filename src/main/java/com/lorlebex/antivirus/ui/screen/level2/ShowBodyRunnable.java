/*
 * Swaps the junk-clean progress view for the result body: it hides the donut, lifts the fan hill,
 * slides the body in and then calls loadBody.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import io.lanwa.antivirus.R;

final class ShowBodyRunnable implements Runnable {
	final JunkCleanScreen fragment;

	ShowBodyRunnable(JunkCleanScreen fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// isCleanDone is set before any work, so a repeated run does nothing. isAdded keeps the
		// runnable from touching a detached fragment.
		if (this.fragment.isAdded() && !this.fragment.isCleanDone) {

			this.fragment.isCleanDone = true;
			
			RelativeLayout fansHill = (RelativeLayout) this.fragment.rootView.findViewById(R.id.rl_fansHill);
			ScrollView body = (ScrollView) this.fragment.rootView.findViewById(R.id.sv_body);
			
			fragment.progressDonut.setVisibility(View.GONE);
			
			// Moves the view to y = 40 pixels over 800 ms, slowing toward the end.
			fansHill.animate().y(40).setDuration(800).setInterpolator(new DecelerateInterpolator());
			body.startAnimation(AnimationUtils.loadAnimation(this.fragment.activity, R.anim.slide_in_bottom));
			
			body.setBackgroundColor(this.fragment.getResources().getColor(
                    R.color.colorWhite));
			this.fragment.loadBody();

		}
	}
}
