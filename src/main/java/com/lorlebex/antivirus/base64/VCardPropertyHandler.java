package com.lorlebex.antivirus.base64;

import java.util.Vector;

/**
 * Receives each property of a vCard as it is parsed.
 */
public interface VCardPropertyHandler {

    void setProperty(String name, Vector<String> attributes, String value);
}
