package com.lorlebex.antivirus.task.device;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Event for PushBindTask; it carries only its text.
 */
public final class PushBindData extends TextMessage {

    public PushBindData(String eventText) {
        super(eventText);
    }
}
