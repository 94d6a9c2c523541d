package com.lorlebex.antivirus.data;

/**
 * What a successful sign-in gives: the user, the name shown and the session token.
 */
public final class LoginCredential {

    private final String username;
    private final String displayName;
    private final String token;
    private final AuthProvider provider;

    public LoginCredential(String username, String displayName, String token) {
        this(username, displayName, token, AuthProvider.LORLEBEX);
    }

    public LoginCredential(String username, String displayName, String token, AuthProvider provider) {
        this.username = username;
        this.displayName = displayName;
        this.token = token;
        this.provider = provider;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    /**
     * Accounts sign in with their e-mail address as the user name.
     */
    public String getEmail() {
        return username;
    }
}
