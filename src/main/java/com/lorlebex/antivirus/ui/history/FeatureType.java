package com.lorlebex.antivirus.ui.history;

/**
 * Features shown as FeatureCards on the risk screen.
 */
public enum FeatureType {
    Backup, Locate, Wifi
}
