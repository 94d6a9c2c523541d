/*
 * Message type with only a task-name constructor; it adds nothing to TextMessage.
 */
package com.lorlebex.antivirus.task.cloudscan;

import com.lorlebex.antivirus.event.message.TextMessage;

public final class CloudScanEventPayload extends TextMessage {

    public CloudScanEventPayload(String taskName) {
        super(taskName);
    }
}
