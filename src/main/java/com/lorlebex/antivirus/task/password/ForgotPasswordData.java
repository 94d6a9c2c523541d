package com.lorlebex.antivirus.task.password;

import android.util.Pair;

import com.lorlebex.antivirus.event.message.TextMessage;

public final class ForgotPasswordData extends TextMessage {
    private String email;
    /**
     * Null until ForgotPasswordTask stores the server reply.
     */
    private Pair<Boolean, String> result;

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final Pair<Boolean, String> getResult() {
        return this.result;
    }

    public final void setResult(Pair<Boolean, String> result) {
        this.result = result;
    }

    public ForgotPasswordData(String eventText) {
        super(eventText);
    }
}
