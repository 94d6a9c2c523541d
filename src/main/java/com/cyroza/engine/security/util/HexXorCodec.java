package com.cyroza.engine.security.util;

import java.math.BigInteger;

public final class HexXorCodec {
    
    /**
     * @param encodeStr hex string to decode
     * @return decoded text, or an empty string on empty or invalid input
     */
    public static final String decode(String encodeStr) {
        if(encodeStr == null) {
            return "";
        }
        if(encodeStr.length() == 0) {
            return "";
        }
        
        // Fixed XOR key; decode must use the same key that produced the hex string.
        BigInteger key = new BigInteger("0933910847463829232312312");
        String result = "";
        try {
            // Invalid hex makes this throw, and the result stays empty. toByteArray may add a
            // leading zero sign byte, and the bytes are read with the platform charset.
            BigInteger encoded = new BigInteger(encodeStr, 16);
            BigInteger ret = encoded.xor(key);
            result = new String(ret.toByteArray());
        } catch (Exception e) {
        }        
        return result;
    }
}
