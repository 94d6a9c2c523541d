package com.lorlebex.antivirus.data;

/**
 * Placement of a news entry; TOP marks the first one.
 */
public enum NewsCategory {
    TOP
}
