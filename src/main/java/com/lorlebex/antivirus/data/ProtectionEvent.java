package com.lorlebex.antivirus.data;

import java.util.ArrayList;
import java.util.List;

/**
 * An action of the app or the user that the protection history records, stored by name.
 */
public enum ProtectionEvent {

    InstalledVirus(HistoryCategory.Virus),
    InstalledSafeApp(HistoryCategory.Apps),
    UninstalledSafeApp(HistoryCategory.Apps),
    UninstalledVirus(HistoryCategory.Virus),
    UpdatedVirus(HistoryCategory.Virus),
    UpdatedSafeApp(HistoryCategory.Apps),
    IgnoredVirus(HistoryCategory.Virus),
    VisitedPaymentApp(HistoryCategory.Payment),
    IgnoredRiksyPayment(HistoryCategory.Payment),
    ClearedBrowsingHistory(HistoryCategory.Browser),
    ClearedJunkFile(HistoryCategory.Junk),
    LocatedDevice(HistoryCategory.Device),
    LockedDevice(HistoryCategory.Device),
    UnlockedDevice(HistoryCategory.Device),
    WhippedData(HistoryCategory.Device),
    AlarmedDevice(HistoryCategory.Device),
    BackedUp(HistoryCategory.BackedUp),
    Restored(HistoryCategory.BackedUp),
    BoostedMemory(HistoryCategory.BoostedMemory),
    ScanedDevice(HistoryCategory.ScanedDevice);

    public final HistoryCategory historyCategory;

    /**
     * Whether the event is written to the history.
     */
    public final boolean reportable = true;

    ProtectionEvent(HistoryCategory historyCategory) {
        this.historyCategory = historyCategory;
    }

    public static List<ProtectionEvent> eventsOf(HistoryCategory category) {
        List<ProtectionEvent> events = new ArrayList<ProtectionEvent>();
        for (ProtectionEvent event : values()) {
            if (event.historyCategory == category) {
                events.add(event);
            }
        }
        return events;
    }
}
