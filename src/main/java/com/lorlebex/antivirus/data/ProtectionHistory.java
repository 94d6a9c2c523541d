package com.lorlebex.antivirus.data;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The history records of one day, grouped by category.
 */
public final class ProtectionHistory {

    public long timestamp;

    public LinkedHashMap<HistoryCategory, List<ProtectionRecord>> recordsByCategory = new LinkedHashMap<HistoryCategory, List<ProtectionRecord>>();
}
