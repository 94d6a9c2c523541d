/*
 * Callback contract with a single stop request for observer owners.
 */
package com.lorlebex.antivirus.backup.observer;

public interface ObserverCallback{

	public void stopMe();
}
