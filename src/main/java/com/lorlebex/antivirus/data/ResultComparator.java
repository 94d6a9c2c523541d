package com.lorlebex.antivirus.data;

import java.util.Comparator;

public final class ResultComparator implements Comparator {

	// viruses first, then dangerous apps, then by app id
	@Override
	public int compare(Object lhs, Object rhs) {

		// The casts fail for arguments that are not ScannedApp. Example: a virus compared with a
		// dangerous non-virus returns -1, so the virus comes first; two apps that are neither
		// viruses nor dangerous fall through to the app id comparison.
		ScannedApp leftApp = (ScannedApp) lhs;
		ScannedApp rightApp = (ScannedApp) rhs;
		int result = 0;
		// A null left side returns 1 before the right side is checked, so null entries sink to the
		// end.
		if (leftApp == null) {
			result = 1;
		} else if (rightApp == null) {
			result = -1;
		} else if (rightApp.isVirus() == false && leftApp.isVirus() == true) {
			result = -1;
		} else if (rightApp.isVirus() == true && leftApp.isVirus() == false) {
			result = 1;
		} else if (rightApp.isVirus() && leftApp.isVirus()) {
			result = leftApp.getAppId().compareTo(rightApp.getAppId());
		} else if (rightApp.isDangerous() == false && leftApp.isDangerous() == true) {
			result = -1;
		} else if (rightApp.isDangerous() == true && leftApp.isDangerous() == false) {
			result = 1;
		} else {
			result = leftApp.getAppId().compareTo(rightApp.getAppId());
		}

		return result;
	}
}
