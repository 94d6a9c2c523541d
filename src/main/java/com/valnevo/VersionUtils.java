/*
 * Compares dotted version strings segment by segment and returns a negative, zero or positive
 * value in the manner of compareTo.
 */
package com.valnevo;

public final class VersionUtils {
    public static int compareVersions(String version1, String version2) {
        int result = 0;
        try {
            String[] versions1 = version1.split("\\.");
            String[] versions2 = version2.split("\\.");

            // Within each shared segment, a longer segment counts as larger, and only equal-length
            // segments compare lexically. For example, "1.10" against "1.9" gives 2 minus 1, which
            // is 1. If all shared segments match, the version with more segments wins: "1.2.0"
            // against "1.2" gives 1.
            int length = Math.min(versions1.length, versions2.length);
            for (int i = 0; i < length; i++) {
                result = versions1[i].length() - versions2[i].length();
                if (result != 0) {
                    break;
                }
                result = versions1[i].compareTo(versions2[i]);
                if (result != 0) {
                    break;
                }
            }

            if (result != 0) {
                return result;
            } else {
                return versions1.length - versions2.length;
            }
        } catch (Exception e) {
            // A null argument throws NullPointerException at split, and the method then returns
            // -1.
            e.printStackTrace();
        }

        return -1;
    }
}
