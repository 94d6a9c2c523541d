/*
 * Result message from JunkScanTask: two formatted size strings plus a notify flag, which the task
 * sets when the junk total is large enough.
 */
package com.lorlebex.antivirus.task.junk;

import com.lorlebex.antivirus.event.message.TextMessage;

public final class JunkScanInfo extends TextMessage {
    public String sizeText;
    public String displaySize;
    public boolean notify;

    public JunkScanInfo(String str) {
        super(str);
    }
}
