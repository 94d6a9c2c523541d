/*
 * Pairs a RiskType with an optional ScannedApp and a list position; the position can be set but is
 * not read here.
 */
package com.lorlebex.antivirus.data;

public final class ScanItem {

	public ScanItem(RiskType type) {
		super();
		this.type = type;
	}

	public RiskType getType() {
		return type;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	private RiskType type;

	public ScannedApp getApp() {
		return app;
	}

	public void setApp(ScannedApp app) {
		this.app = app;
	}

	private ScannedApp app;
	private int position;
}
