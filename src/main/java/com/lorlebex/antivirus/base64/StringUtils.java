package com.lorlebex.antivirus.base64;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {

    /**
     * Splits at each occurrence of the separator, keeping empty parts: "a;;b" gives a, "", b.
     */
    public static String[] split(String value, String separator) {
        List<String> parts = new ArrayList<String>();
        int start = 0;
        int index;
        while ((index = value.indexOf(separator, start)) >= 0) {
            parts.add(value.substring(start, index));
            start = index + separator.length();
        }
        parts.add(value.substring(start));
        return parts.toArray(new String[parts.size()]);
    }
}
