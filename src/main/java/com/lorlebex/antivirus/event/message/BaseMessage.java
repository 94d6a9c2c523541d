package com.lorlebex.antivirus.event.message;

public abstract class BaseMessage {

    protected String text;

    /**
     * Once set, nothing in this class clears it.
     */
    private boolean consumed;

    public final boolean isConsumed() {
        return consumed;
    }

    // the argument is ignored; the message is always marked as consumed
    public final void markConsumed(boolean consumed) {
        this.consumed = true;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
