package com.lorlebex.antivirus.task.stagefright;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Result of the Stagefright check.
 */
public final class StageFrightCheckData extends TextMessage {

    public boolean vulnerable;

    public StageFrightCheckData(String text) {
        super(text);
    }
}
