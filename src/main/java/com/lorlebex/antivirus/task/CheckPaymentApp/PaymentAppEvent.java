package com.lorlebex.antivirus.task.CheckPaymentApp;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Result of checking one foreground package. appType 1 and 2 show an overlay; any other value
 * closes it.
 */
public final class PaymentAppEvent extends TextMessage {

    private String packageName;

    /**
     * Defaults to false, and stays so when the package is not a known app.
     */
    private boolean risky = false;

    /**
     * Defaults to 0 when the app is not found, which the service treats as "close the overlay".
     */
    private int appType;

    public final boolean isRisky() {
        return risky;
    }

    public final void setRisky(final boolean risky) {
        this.risky = risky;
    }

    public final int getAppType() {
        return appType;
    }

    public final void setAppType(final int type) {
        this.appType = type;
    }

    public PaymentAppEvent(String text) {
        super(text);
    }

    public final void setPackageName(String name) {
        packageName = name;
    }

    public final String getPackageName() {
        return packageName;
    }

}
