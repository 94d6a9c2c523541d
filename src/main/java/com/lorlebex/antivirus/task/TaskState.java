package com.lorlebex.antivirus.task;

/**
 * Lifecycle states of a task. The database stores a state as its index in getStates().
 */
public final class TaskState {

    public static final int NEW = 1;

    public static final int DONE = 2;

    public static final int FINISHED = 3;

    public static int[] getStates() {
        return new int[]{NEW, DONE, FINISHED};
    }
}
