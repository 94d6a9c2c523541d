package com.lorlebex.antivirus.task.device;

import com.lorlebex.antivirus.event.message.TextMessage;

public final class DefaultTaskData extends TextMessage {

    /**
     * Passes null as the event text.
     */
    protected DefaultTaskData() {
        super(null);
    }

}
