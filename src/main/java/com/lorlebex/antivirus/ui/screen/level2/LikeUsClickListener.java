/*
 * On click, records a tracked button event through the main activity and then opens Weibo via
 * CommonUtils. The cast requires the fragment's activity to be an ActivityMain.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.ui.history.ClickListener;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.utils.CommonUtils;

final class LikeUsClickListener implements ClickListener {
	final JunkCleanScreen fragment;

	LikeUsClickListener(JunkCleanScreen fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick() {
		((ActivityMain) this.fragment.activity).trackButtonClick("FragmentResidualFiles/LikeUsButton");
		CommonUtils.openWeibo(this.fragment.activity);
	}
}
