package com.lorlebex.antivirus.task.genappinfo;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Event for GenAppInfoTask; it carries only its text.
 */
public final class GenAppInfoData extends TextMessage {

    public GenAppInfoData(String eventText) {
        super(eventText);
    }
}
