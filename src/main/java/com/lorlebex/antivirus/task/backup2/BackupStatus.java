package com.lorlebex.antivirus.task.backup2;

/**
 * Outcome of the cloud backup record check. SUCCESS and NEVER are the backup screen's names for
 * RECORD_FOUND and NO_RECORD.
 */
public final class BackupStatus {

    public static final int RECORD_FOUND = 0;
    public static final int SUCCESS = RECORD_FOUND;

    public static final int NO_RECORD = 1;
    public static final int NEVER = NO_RECORD;

    public static final int NETWORK_ERROR = 2;
}
