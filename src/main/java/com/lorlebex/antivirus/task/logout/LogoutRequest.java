/*
 * Carries a logout request to LogoutTask, which writes the success flag and a status text before
 * posting it.
 */
package com.lorlebex.antivirus.task.logout;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * app登出请求
 */
public final class LogoutRequest extends TextMessage {

    public LogoutRequest(String text) {
        super(text);
    }

    private boolean success;

    public final void setSuccess(boolean value) {
        success = value;
    }

}
