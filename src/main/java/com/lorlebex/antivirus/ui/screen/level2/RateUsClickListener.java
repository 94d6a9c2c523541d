/*
 * On click, records a tracked button event through the main activity and then calls
 * CommonUtils.shareApp with it. The cast requires the fragment's activity to be an ActivityMain.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.ui.history.ClickListener;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.utils.CommonUtils;

final class RateUsClickListener implements ClickListener {
	final JunkCleanScreen fragment;

	RateUsClickListener(JunkCleanScreen fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick() {
		((ActivityMain) this.fragment.activity).trackButtonClick("FragmentResidualFiles/RateUsButton");
		CommonUtils.shareApp(this.fragment.activity);
	}
}
