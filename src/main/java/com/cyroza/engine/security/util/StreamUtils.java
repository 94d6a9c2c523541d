/*
 * Reads a whole input stream into a string by decoding it through a character reader into a
 * StringWriter, then closes the input.
 */
package com.cyroza.engine.security.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

public final class StreamUtils {

    /**
     * Buffer size used when copying a stream
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * @param input in stream
     * @param charset string charset
     * @return string info
     */
    public static String readToString(InputStream input, String charset) throws IOException {
        StringWriter w = new StringWriter();
        try {
            // The input is closed in finally whether copying succeeds or throws. Closing the
            // StringWriter does not affect the text already returned.
            copyStream(input, w, charset);
            return w.toString();
        } finally {
            closeQuietly(input);
            closeQuietly(w);
        }
    }

    /**
     * Close failures are printed and swallowed, so they cannot replace the result or the exception
     * already in flight.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copyStream(InputStream src, Writer dst, final String charset) throws IOException {
        // A null charset falls back to UTF-8. An unknown name makes InputStreamReader throw, and
        // that exception propagates after the input is closed.
        String _charset = charset == null ? "utf-8" : charset;
        InputStreamReader isr = new InputStreamReader(src, _charset);

        int n = 0;
        char[] buffer = new char[BUFFER_SIZE];
        while (-1 != (n = isr.read(buffer))) {
            dst.write(buffer, 0, n);
        }
    }
}
