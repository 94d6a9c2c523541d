/*
 * Lifecycle of a risk item; RiskItem's full constructor starts every item as ALIVE.
 */
package com.lorlebex.antivirus.data;

public enum ItemState {
	ALIVE,
	RESOLVED,
	IGNORED

}
