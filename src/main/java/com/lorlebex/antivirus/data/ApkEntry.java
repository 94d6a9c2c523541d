/*
 * Holds an APK's name, package name and md5, with a trust flag seeded from Prefs at construction
 * and changeable afterwards through setTrusted; the other fields are fixed once built.
 */
package com.lorlebex.antivirus.data;

import com.lorlebex.antivirus.utils.Prefs;

public final class ApkEntry {

	private String name;
	private String packageName;
	private String md5;
	private boolean trusted;

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isTrusted() {
		return trusted;
	}

	public void setTrusted(boolean trusted) {
		this.trusted = trusted;
	}

	public String getMd5() {
		return md5;
	}

	/**
	 * The md5 passed in is also the key used for the Prefs lookup of the trust flag.
	 */
	public ApkEntry(String name, String packageName, String md5) {
		this.name = name;
		this.packageName = packageName;
		this.md5 = md5;
		// whitelisted by default
		trusted = Prefs.getBoolean2(md5, true);
	}

}
