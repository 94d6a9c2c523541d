/*
 * Orders WifiConfiguration objects by ascending priority; anything else passed in fails the casts
 * with ClassCastException.
 */
package com.lorlebex.antivirus.utils;

import android.net.wifi.WifiConfiguration;

import java.util.Comparator;

final class PriorityComparator implements Comparator {
	@Override
	public final int compare(Object arg0, Object arg1) {
		WifiConfiguration oc1 = (WifiConfiguration) arg0;
		WifiConfiguration oc2 = (WifiConfiguration) arg1;
		return oc1.priority - oc2.priority;
	}
}
