package com.lorlebex.antivirus.task.event;

import com.lorlebex.antivirus.data.ProtectionRecord;

import java.util.Comparator;

/**
 * Orders ProtectionRecord objects by the ordinal of their action category, with lower ordinals
 * first.
 */
final class ActionComparator implements Comparator {

    final ActionHistoryTask owner;

    ActionComparator(ActionHistoryTask owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object thisObject, Object otherObj) {
        ProtectionRecord app = (ProtectionRecord) thisObject;
        ProtectionRecord otherApp = (ProtectionRecord) otherObj;

        // Returns only 1 or -1, so two records with the same category ordinal compare as -1 in
        // either order.
        return app.getActionCategory().ordinal() > otherApp.getActionCategory().ordinal() ? 1 : -1;
    }
}
