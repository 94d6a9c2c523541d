package com.cyroza.engine.base.report;

import java.io.IOException;
import java.io.Writer;

/**
 * Stand-in for the virus engine's reporter: holds the engine's log file open until released.
 */
public final class Reporter {

    private Writer log;

    Reporter(Writer log) {
        this.log = log;
    }

    public synchronized void release() {
        if (log != null) {
            try {
                log.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            log = null;
        }
    }
}
