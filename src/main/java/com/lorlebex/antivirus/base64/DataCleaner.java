package com.lorlebex.antivirus.base64;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The fields of one vCard.
 */
public final class DataCleaner {

    public String formattedName;
    public String note;
    public String birthday;
    public String uid;
    public String firstName;
    public String lastName;
    public String phoneticFirstName;
    public String phoneticLastName;

    /**
     * Properties that start with this prefix are extensions.
     */
    public String extensionPrefix = "X-";

    public Map<String, String> extensions = new HashMap<String, String>();

    /**
     * Reads a vCard: each "NAME;ATTR;...:value" line is handed to the field setter.
     */
    public static DataCleaner parse(String vCard) {
        DataCleaner card = new DataCleaner();
        VCardPropertyHandler handler = new VCardFieldSetter(card);
        for (String line : StringUtils.split(vCard, "\n")) {
            int colon = line.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String[] head = StringUtils.split(line.substring(0, colon), ";");
            Vector<String> attributes = new Vector<String>();
            for (int i = 1; i < head.length; i++) {
                attributes.add(head[i]);
            }
            handler.setProperty(head[0].toUpperCase(), attributes, line.substring(colon + 1).trim());
        }
        return card;
    }
}
