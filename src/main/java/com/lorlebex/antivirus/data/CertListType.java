package com.lorlebex.antivirus.data;

import com.lorlebex.cloudscan.AppCertificate;

import java.util.List;

/**
 * Type token for a list of app certificates.
 */
final class CertListType extends com.google.gson.reflect.TypeToken<List<AppCertificate>> {
	/**
	 * Represents the owning <code>ScannedApp</code> object.
	 */
	final ScannedApp owner;

	/**
	 * The owner is kept only as a field.
	 */
	CertListType(ScannedApp owner) {
		super();
		this.owner = owner;
	}
}
