package com.cyroza.engine.security.util;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LibraryFinder {

    /**
     * Picks the library file in a directory that best fits the given ABI code and the device's SDK level.
     *
     * @param soNameDir directory holding the candidate libraries
     * @param fileNamePrefix library name prefix
     * @param abi_code ABI code from {@link CpuAbi#getCpuAbiCode()}
     * @return file name of the chosen library, or null if none fits
     */
    public static final String findLibraryPath(final String soNameDir, final String fileNamePrefix,
            final int abi_code) {
        // Returns null when the path is not a directory or cannot be listed.
        final File soNameDirFile = new File(soNameDir);
        if (!soNameDirFile.isDirectory() || !soNameDirFile.exists()) {
            return null;
        }
        String abi = "";
        // Any code outside 0 to 3 leaves abi empty and behaves like arm.
        switch (abi_code) {
            case 0: { // arm
                abi = "";
                break;
            }
            case 1: { // x86
                abi = "x86";
                break;
            }
            case 2: { // 64_x86
                abi = "x86_64";
                break;
            }
            case 3: { // 64_arm
                abi = "64";
                break;
            }
        }
        // The prefix goes into the regex unquoted, so regex characters in it take effect. For
        // example, "libavlm_x86-v21.so" gives group 2 "x86" and group 4 "21".
        final Pattern pattern = Pattern.compile(String.format("%s(_(64|x86|x86_64))?(-v(\\d+))?\\.so", fileNamePrefix));

        // A library tagged "-vN" is only eligible when N is at most the device SDK level.
        final int targetAminVersion = Build.VERSION.SDK_INT;

        String result = null;
        String selectedAbi = null;
        int minimalVersion = -1;
        final String[] sons = soNameDirFile.list();
        if (sons == null) {
            return null;
        }
        for (String son : sons) {
            final Matcher matcher = pattern.matcher(son);
            if (!matcher.matches()) {
                continue;
            }

            String soAbi = matcher.group(2);
            if (soAbi == null) {
                soAbi = "";
            }

            boolean matchedAbi = false;
            boolean preferedAbi = false;
            // An exact ABI match always wins over a fallback one that was picked earlier.
            if(TextUtils.equals(soAbi, abi))
            {//equal
                matchedAbi = true;
                if(!TextUtils.equals(selectedAbi, abi))
                {//update selected version, and name
                    preferedAbi = true;
                }
            }else if(TextUtils.isEmpty(soAbi))
            {//a library without ABI suffix is taken for 64_arm only while nothing or another unsuffixed one is selected
                if( TextUtils.equals(abi, "64") && TextUtils.isEmpty(selectedAbi) )
                {
                    matchedAbi = true;
                    preferedAbi = selectedAbi == null;
                }else
                {
                    matchedAbi = false;
                }
            }else if(TextUtils.isEmpty(abi))
            {//abi is "", we will not match any;
                matchedAbi = false;
            }else if( abi.startsWith(soAbi) )
            {//ex: x86_64 <--> x86
                if(TextUtils.isEmpty(selectedAbi))
                {//no selected
                    matchedAbi = true;
                    preferedAbi = true;
                }else  if(TextUtils.equals(selectedAbi, abi))
                {//selected is the best
                    matchedAbi = false;
                }else if(TextUtils.equals(selectedAbi, soAbi))
                {//same ABI as the selected one, replaced only by a higher version
                    matchedAbi = true;
                }
            }

            // Within one ABI a higher version replaces a lower one, and an untagged file (-1) wins
            // only when nothing has been picked yet or the ABI is better. The result depends on
            // directory listing order only when versions tie.
            if (matchedAbi) {
                boolean replaceOldSoPath = false;

                String aminVersion = matcher.group(4);
                int libAminVersion = -1;

                if (TextUtils.isEmpty(aminVersion)) {
                    /*
                     * 如果没有版本号，则默认是最小版本 只有在已经有了最小版本的条件下
                     * 当前版本才能替换原来的，否则如果本身原来记录的最低版本就是该版本 就不重新遍历赋值
                     */
                    if (minimalVersion == -1 || preferedAbi) {
                        replaceOldSoPath = true;
                    }
                } else {
                    // Safe because the regex accepts digits only; a very long digit run would
                    // still overflow and throw.
                    libAminVersion = Integer.parseInt(aminVersion);
                    if (targetAminVersion >= libAminVersion) {
                        if (preferedAbi || libAminVersion > minimalVersion ) {
                            replaceOldSoPath = true;
                        }
                    }
                }

                if (replaceOldSoPath) {
                    result = son;
                    minimalVersion = libAminVersion;
                    selectedAbi = soAbi;
                }
            }
        }
        return result;
    }
}
