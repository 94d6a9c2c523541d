/*
 * Carries sign-up input and output between the caller and SignUpTask. The caller sets the email
 * and password. After registering, the task sets success from the reply's Boolean and stores the
 * whole reply with its message string. An email that fails validation leaves both unset and only
 * changes the text.
 */
package com.lorlebex.antivirus.task.signup;

import android.util.Pair;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * 注册请求
 */
public final class SignUpRequest extends TextMessage {
    private boolean success;
    private Pair<Boolean, String> result;
    private String email;
    private String password;

    public final boolean getSuccess() {
        return success;
    }

    public final void setSuccess(boolean value) {
        success = value;
    }

    public final Pair<Boolean, String> getResult() {
        return result;
    }

    public final void setResult(Pair<Boolean, String> value) {
        result = value;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String value) {
        email = value;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String value) {
        password = value;
    }

    public SignUpRequest(String text) {
        super(text);
    }

}
