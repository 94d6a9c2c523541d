/*
 * Subclass of RunningAppProcessInfo that keeps its own process name, start time, last-seen time,
 * importance and memory figures behind accessors. Its private processName and importance hide the
 * inherited public fields of the same names, so these getters return only values set through these
 * setters, not the inherited ones.
 */
package com.lorlebex.antivirus.utils;

import android.app.ActivityManager;

public class TLRunningAppProcessInfo extends ActivityManager.RunningAppProcessInfo {
	private String processName;
	private long startTime;

	public final String getProcessName() {
		return processName;
	}

	public final void setProcessName(String processName) {
		this.processName = processName;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	private long lastSeen;

	public final long getLastSeen() {
		return lastSeen;
	}

	public final void setLastSeen(long lastSeen) {
		this.lastSeen = lastSeen;
	}

	private int importance;

	public final int getImportance() {
		return importance;
	}

	public final void setImportance(int importance) {
		this.importance = importance;
	}

	private long virtualMemory;
	private long residentMemory;

	/**
	 * The Long is unboxed into the primitive field, so passing null throws NullPointerException.
	 */
	public final void setVirtualMemory(Long virtualMemory) {
		this.virtualMemory = virtualMemory;
	}

	public final void setResidentMemory(Long residentMemory) {
		this.residentMemory = residentMemory;
	}

	/**
	 * Resident memory in KB, as "ps" gives it.
	 */
	public final long getMemorySize() {
		// Returns the resident figure; the virtual figure is only stored.
		return residentMemory;
	}

}
