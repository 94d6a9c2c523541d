/*
 * Orders ScannedApp objects by byte size, smallest first.
 */
package com.lorlebex.antivirus.utils;

import com.lorlebex.antivirus.data.ScannedApp;

import java.util.Comparator;

/**
 * Simple sorting for ScannedApp by size property
 */
final class SizeComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        ScannedApp s1 = (ScannedApp)o1;
        ScannedApp s2 = (ScannedApp)o2;
        // Mapping the long difference to -1, 0 or 1 avoids truncating it to an int; sizes 500 and
        // 200 give 1.
        long v = s1.getSizeInBytes() - s2.getSizeInBytes();
        return v == 0 ? 0 : (v > 0 ? 1 : -1);
    }
}
