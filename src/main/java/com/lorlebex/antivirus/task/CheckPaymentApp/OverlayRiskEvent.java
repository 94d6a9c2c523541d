package com.lorlebex.antivirus.task.CheckPaymentApp;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Event that carries the result of CheckOverlayRiskTask.
 */
public final class OverlayRiskEvent extends TextMessage {
    public OverlayRiskEvent(String text) {
        super(text);
    }
}
