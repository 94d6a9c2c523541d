package com.lorlebex.antivirus.ui.screen.level2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorlebex.antivirus.utils.CommonUtils;

/**
 * Reloads the app list after a package was removed and awards diamonds when the
 * last removed app was a virus or carried a payment risk.
 */
final class PackageRemovedReceiver extends BroadcastReceiver {
	final FragmentAppManager fragment;

	private PackageRemovedReceiver(FragmentAppManager fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is ignored; it only selects this constructor.
	 */
	PackageRemovedReceiver(FragmentAppManager owner, byte b) { this(owner); }

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			if (fragment.loaded) {
				fragment.loadApps();
			} else {
				fragment.loaded = false;
			}

			// lastRemovedApp is cleared after the first award, so one removal earns at most 3
			// diamonds, even when it is both a virus and a payment risk.
			if(fragment.lastRemovedApp != null && fragment.lastRemovedApp.getScore() > 7){
				fragment.lastRemovedApp = null;
				CommonUtils.addDiamonds(3);
			}

			if(fragment.lastRemovedApp != null && fragment.lastRemovedApp.getPaymentRisk() != null
					&& fragment.lastRemovedApp.getPaymentRisk().length > 0){
				fragment.lastRemovedApp = null;
				CommonUtils.addDiamonds(3);
			}
		}catch(Exception e) {
			// Any failure resets loaded, so the next resume loads the list again.
			fragment.loaded = false;
			Log.e("AV", "remove error");
		}
	}
}
