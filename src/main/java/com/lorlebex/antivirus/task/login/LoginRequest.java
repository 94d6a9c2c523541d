package com.lorlebex.antivirus.task.login;

import com.lorlebex.antivirus.event.message.TextMessage;
import com.lorlebex.antivirus.data.AuthProvider;

/**
 * 登录请求
 */
public final class LoginRequest extends TextMessage {

    /**
     * Set by LoginTask: true only when the server returns a credential, false on every failure
     * path.
     */
    private boolean success;
    private String username;
    private String password;
    /**
     * Picks the login path: LORLEBEX uses username and password, SINA, QQ and WEBCHAT use token
     * plus username.
     */
    private AuthProvider loginType;
    /**
     * Third-party token; only read for non-LORLEBEX login types.
     */
    private String token;

    public final boolean getSuccess() {
        return success;
    }

    public final void setSuccess(boolean value) {
        success = value;
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(String value) {
        username = value;
    }

    public final String getPassword() {
        return password;
    }

    public final void setPassword(String value) {
        password = value;
    }

    public final AuthProvider getLoginType() {
        return loginType;
    }

    public final void setLoginType(AuthProvider value) {
        loginType = value;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String value) {
        token = value;
    }

    public LoginRequest(String text) {
        super(text);
    }
}
