/*
 * Carries the progress and final result of a memory clean: CleanTask in this package writes the
 * package-private fields directly, and receivers read them through the getters.
 */
package com.lorlebex.antivirus.task.clean;

import com.lorlebex.antivirus.event.message.TextMessage;

public final class CleanEvent extends TextMessage {

    long freedBytes; //釋放出來 bytes
    /**
     * Percentage of memory in use, 0 to 100, updated after each process group and again at the
     * end.
     */
    int memoryLevel; // memory top 100%

    String lastPackage;
    int totalCount;
    int processedCount;

    public final int getMemoryLevel() {
        return this.memoryLevel;
    }

    public final int getProcessedCount() {
        return this.processedCount;
    }

    public CleanEvent(String paramString) {
        super(paramString);
    }

    public final String getLastPackage() {
        return this.lastPackage;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }
}
