package com.lorlebex.antivirus.data;

/**
 * Where a sign-in comes from: the app's own account or a social network.
 */
public enum AuthProvider {
    LORLEBEX, QQ, SINA, WEBCHAT
}
