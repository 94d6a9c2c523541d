/*
 * Holds an id, a name and an icon resource, and sorts by name without regard to case.
 */
package com.lorlebex.antivirus.data;

import io.lanwa.antivirus.R;

public final class NamedItem implements Comparable {

	private int iconRes;

	private String name;

	private String id;

	public String getName() {
		return name;
	}

	/**
	 * The cast throws ClassCastException for anything but a NamedItem; "apple" sorts before
	 * "Banana".
	 */
	public int compareTo(Object another) {
		NamedItem n = (NamedItem) another;
		return name.compareToIgnoreCase(n.name);
	}

	public NamedItem(String id, String name, int iconRes) {
		this.id = id;
		this.name = name;
		// always uses the default icon
		this.iconRes = R.drawable.smallicon_about_r1_c3;
	}

}
