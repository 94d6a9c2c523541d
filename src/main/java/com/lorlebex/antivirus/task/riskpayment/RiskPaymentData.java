package com.lorlebex.antivirus.task.riskpayment;

import com.lorlebex.antivirus.event.message.TextMessage;

public final class RiskPaymentData extends TextMessage {

    /**
     * False by default; FindRiskPaymentTask sets it to count > 0.
     */
    private boolean risky;

    public final void setRisky(boolean isRisky) {
        this.risky = isRisky;
    }

    public RiskPaymentData(String eventText) {
        super(eventText);
    }
}
