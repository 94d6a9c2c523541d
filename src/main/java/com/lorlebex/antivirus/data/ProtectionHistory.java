package com.lorlebex.antivirus.data;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The history records of one day, grouped by category.
 */
public final class ProtectionHistory {

    public long timestamp;

    /**
     * Null when no record reached that day, which keeps the day's row hidden.
     */
    public LinkedHashMap<HistoryCategory, List<ProtectionRecord>> recordsByCategory;
}
