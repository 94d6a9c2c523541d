/*
 * Event message that BindingCheckTask fills with the stored token text before posting.
 */
package com.lorlebex.antivirus.task.binding;

import com.lorlebex.antivirus.event.message.TextMessage;

public final class BindingCheckData extends TextMessage {
    public BindingCheckData(String text) {
        super(text);
    }
}
