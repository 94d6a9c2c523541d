/*
 * Task-name message passed to DeepCleanInitTask and posted back by it.
 */
package com.lorlebex.antivirus.task.deepclean;

import com.lorlebex.antivirus.event.message.TextMessage;

public final class DeepCleanEvent extends TextMessage {

    public DeepCleanEvent(String taskName) {
        super(taskName);
    }
}
