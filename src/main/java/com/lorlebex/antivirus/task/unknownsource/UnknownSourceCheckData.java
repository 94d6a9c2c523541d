package com.lorlebex.antivirus.task.unknownsource;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Result of the check whether apps from unknown sources may be installed.
 */
public final class UnknownSourceCheckData extends TextMessage {

    public boolean enabled;

    public UnknownSourceCheckData(String text) {
        super(text);
    }
}
