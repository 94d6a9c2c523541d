/*
 * Finishes the junk-clean screen's host activity from a timer, and the isAdded check keeps
 * getActivity from being null after detach.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import java.util.TimerTask;

final class FinishActivityTask extends TimerTask {
	final JunkCleanScreen fragment;

	FinishActivityTask(JunkCleanScreen fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		if (this.fragment.isAdded()) {
			this.fragment.getActivity().finish();
		}
	}
}
