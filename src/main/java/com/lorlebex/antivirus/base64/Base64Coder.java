package com.lorlebex.antivirus.base64;

import java.io.IOException;

/**
 * A Base64 Encoder/Decoder.
 */
public final class  Base64Coder {

    // Mapping table from 6-bit nibbles to Base64 characters.
    private static char[] map1 = new char[64];

    static {
        int i = 0;
        // Fills the 64-entry alphabet in order: A-Z, a-z, 0-9, then '+' and '/', so index equals
        // the 6-bit value.
        for (char c = 'A'; c <= 'Z'; c++) map1[i++] = c;
        for (char c = 'a'; c <= 'z'; c++) map1[i++] = c;
        for (char c = '0'; c <= '9'; c++) map1[i++] = c;
        map1[i++] = '+';
        map1[i++] = '/';
    }

    // Mapping table from Base64 characters to 6-bit nibbles.
    private static byte[] map2 = new byte[128];

    static {
        // -1 marks characters outside the alphabet; decode skips them.
        for (int i = 0; i < map2.length; i++) map2[i] = -1;
        for (int i = 0; i < 64; i++) map2[map1[i]] = (byte) i;
    }

    /**
     * Encodes a byte array into Base64 format and appends the result to an Appendable.
     *
     * @param in  the byte array to convert
     * @param iLen  not used
     * @param sb  the output buffer for the result
     * @param lineSeparator  appended after every 76 output characters
     */
    public static void encode(Appendable sb, byte[] in, int iLen, String lineSeparator) throws IOException {
        int oDataLen = 0;          // output chars written so far, for line breaks
        int out = 0;
        int bits = 0;
        // The whole array is encoded; iLen plays no part.
        for (int ip = 0; ip < in.length; ip++) {
            int i = in[ip] & 0xff;
            out = out << 8 | i;
            bits += 8;
                // Every 3 input bytes give 24 bits, split into four 6-bit characters from the top
                // down.
                if (bits == 24) {
                    for (int j = 0; j < 4; j++) {
                        sb.append(map1[(out >>> 18) & 0x3f]);
                        out <<= 6;
                        oDataLen++;
                        // A separator follows every 76th character, including one at the very end
                        // of the output.
                        if (oDataLen % 76 == 0) sb.append(lineSeparator);
                    }

                    bits = 0;
                    out = 0;
                }
        }
        // For example, 1 leftover byte needs 2 '=' and 2 leftover bytes need 1; none when bits is
        // 0.
        int j = (3 - bits / 8) % 3;   // nr of '=' padding chars we must append
        out <<= 24 - bits;            // align the remaining bits to the top of the 24-bit group
        // 8 leftover bits give 2 characters and 16 give 3, because the loop runs until bits drops
        // to 0 or below.
        while (bits > 0) {
            sb.append(map1[(out >>> 18) & 0x3f]);
            out <<= 6;
            bits -= 6;
            oDataLen++;
            if (oDataLen % 76 == 0) sb.append(lineSeparator);
        }
        while (j-- > 0) sb.append('=');
    }


    /**
     * Decodes Base64 characters in place: whitespace and characters outside the
     * alphabet are skipped, each decoded byte is stored as one char and the buffer
     * is truncated to the decoded length.
     *
     * @param in  the StringBuffer with characters to convert
     * @return the number of decoded bytes
     */
    public static int decode(StringBuffer in) {
        // Output never overtakes input (3 bytes per 4 chars), so writing back into the same buffer
        // is possible.
        int iLen = in.length();

        int o = 0;
        int padding = 0;
        int out = 0;
        int oLen = 0;

        for (int ip = 0; ip < iLen; ip++) {
            char c = in.charAt(ip);
            switch (c) {
                case '\t':
                case '\n':
                case '\r':
                case ' ':
                    break;
                case '=':
                    padding++;
                    c = 'A';
                    // falls through: padding is decoded as zero bits
                default:
                    // Chars above 127 would overflow map2 and are skipped.
                    if (c <= '\u007f') {
                        byte value = map2[c];
                        if (value >= 0) {
                            out = out << 6 | value;
                            o += 6;
                            if (o == 24) {
                                // Each '=' removes one byte from the group: one '=' yields 2
                                // bytes, two yield 1.
                                o -= padding * 8;
                                while (o > 0) {
                                    // Each byte is stored as a char from 0 to 255, not as a
                                    // decoded string character.
                                    in.setCharAt(oLen, (char) (out >>> 16 & 0xff));
                                    out <<= 8;
                                    o -= 8;
                                    oLen++;
                                }
                                out = 0;
                                padding = 0;
                            }
                        }
                    }
                    break;
            }
        }
        // An incomplete trailing group of fewer than 4 characters is dropped.
        in.setLength(oLen);
        return oLen;
    }
}
