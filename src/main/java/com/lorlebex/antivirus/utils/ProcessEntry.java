package com.lorlebex.antivirus.utils;

/**
 * A running process and the package it belongs to.
 */
public final class ProcessEntry {

    public final String processName;
    public final int pid;
    public final int uid;

    /**
     * The part of the process name before ':', for example "com.app" for "com.app:remote".
     */
    public final String packageName;

    public ProcessEntry(String processName, int pid, int uid) {
        this.processName = processName;
        this.pid = pid;
        this.uid = uid;
        this.packageName = processName.split(":")[0];
    }
}
