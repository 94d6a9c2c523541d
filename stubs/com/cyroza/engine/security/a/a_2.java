package com.cyroza.engine.security.a;

import com.cyroza.engine.security.AVLA;

/**
 * Stand-in for the virus engine's post-update hook (obfuscated name kept as the code calls it):
 * puts the signature list that the last update fetched in use.
 */
public final class a_2 {

    public static void a() {
        AVLA.a().install();
    }
}
