package com.lorlebex.antivirus.task.CheckPaymentApp;

import android.app.usage.UsageStats;

import java.util.Comparator;

/**
 * Sorts usage stats by last time used, most recent first
 */
final class UsageStatsComparator implements Comparator {

    /**
     * Arguments are reversed to sort descending: last used 5000 comes before 3000.
     */
    @Override
    public final int compare(Object object1, Object object2) {
        UsageStats usageStats1 = (UsageStats) object1;
        UsageStats usageStats2 = (UsageStats) object2;
        return Long.compare(usageStats2.getLastTimeUsed(), usageStats1
                .getLastTimeUsed());
    }
}
