/*
 * Pairs a string key with a value; the fields are package-private, and outside the package they
 * can only be read.
 */
package com.lorlebex.antivirus.data;

public final class NameValuePair {

	String key;
	String value;	
	public NameValuePair(String key, String value){
		this.key = key;
		this.value = value;
	}
	public String getValue() {
		return value;
	}
	public String getKey() {
		return key;
	}
	
	
}
