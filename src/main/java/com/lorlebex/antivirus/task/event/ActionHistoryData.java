/*
 * Result of ActionHistoryTask: protection records grouped by category for today, for the next two
 * older days that have records, and for everything older.
 */
package com.lorlebex.antivirus.task.event;

import com.lorlebex.antivirus.event.message.TextMessage;
import com.lorlebex.antivirus.data.ProtectionHistory;

public final class ActionHistoryData extends TextMessage {

    public ProtectionHistory today = new ProtectionHistory();
    public ProtectionHistory secondDay = new ProtectionHistory();
    public ProtectionHistory thirdDay = new ProtectionHistory();
    public ProtectionHistory restDay = new ProtectionHistory();


    public ActionHistoryData(String text) {
        super(text);

    }
}
