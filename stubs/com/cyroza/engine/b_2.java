package com.cyroza.engine;

import com.cyroza.engine.security.AVLA;

/**
 * Stand-in for the virus engine's scan call (obfuscated name kept as the code calls it):
 * {@code b_2.a(apkPath).a()} is the name of the virus that the engine's signature list matches in
 * that file, or null.
 */
public final class b_2 {

    private final String virusName;

    private b_2(String virusName) {
        this.virusName = virusName;
    }

    public static b_2 a(String apkPath) {
        return new b_2(AVLA.a().match(apkPath));
    }

    public String a() {
        return virusName;
    }
}
