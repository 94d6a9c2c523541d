/*
 * Maps the device's ABI lists to the numeric code that LibraryLoader switches on.
 */
package com.cyroza.engine.security.util;

import android.os.Build;

/**
 * 检查CPU支持的ABI
 * 
 */
public final class CpuAbi {

    /**
     * @return 0 arm, 1 x86, 2 x86_64, 3 arm64
     */
    public static int getCpuAbiCode() {
        int build_version = Build.VERSION.SDK_INT;
        // Before API 21 only the single CPU_ABI string is read, so only x86 (1) and everything
        // else (0) can be told apart.
        if (build_version < 21) {
            return Build.CPU_ABI.equals("x86") ? 1 : 0;
        }
        String[] supported_abis_64 = Build.SUPPORTED_64_BIT_ABIS;
        if (supported_abis_64 != null && supported_abis_64.length > 0) {
            // Entries are checked in list order, so whichever of x86_64 or arm64-v8a comes first
            // wins. Any other 64-bit ABI falls through to 0.
            for (String abi : supported_abis_64) {
                if (abi.equals("x86_64")) {
                    return 2;
                }
                if (abi.equals("arm64-v8a")) {
                    return 3;
                }
            }
        } else {
            // This branch is reached only when the 64-bit list is empty. An x86 entry gives 1;
            // anything else gives 0.
            String[] supported_abis_32 = Build.SUPPORTED_32_BIT_ABIS;
            if (supported_abis_32 != null) {

                for (String abi32 : supported_abis_32) {
                    if (abi32.equals("x86")) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }
}
