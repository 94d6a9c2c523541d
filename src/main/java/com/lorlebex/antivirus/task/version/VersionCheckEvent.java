package com.lorlebex.antivirus.task.version;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Result of the version check: the newest version the backend offers and whether it is newer
 * than the installed one.
 */
public final class VersionCheckEvent extends TextMessage {

    public String latestVersion;

    public boolean newVersion;

    public VersionCheckEvent(String text) {
        super(text);
    }
}
