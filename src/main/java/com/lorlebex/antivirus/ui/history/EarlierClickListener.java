/*
 * Toggles the detail list of the "Earlier" row when the row is tapped. The first tap lists every
 * record of all categories from the earlier days, and a second tap clears the list and hides its
 * header. A tap after a single-category view replaces that view with the full list.
 */
package com.lorlebex.antivirus.ui.history;

import android.view.View;
import android.widget.LinearLayout;

import com.f.a.b_2;
import com.lorlebex.antivirus.data.HistoryCategory;
import com.lorlebex.antivirus.data.ProtectionHistory;
import com.lorlebex.antivirus.data.ProtectionRecord;

import io.lanwa.antivirus.R;

final class EarlierClickListener implements View.OnClickListener {
    private final HistoryCard owner;
    private final View view;
    private final ProtectionHistory group;

    EarlierClickListener(HistoryCard owner, View view, ProtectionHistory group) {
        this.owner = owner;
        this.view = view;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        b_2.a(owner.context, "FragmentRisk_CardProtectionHistory_rest");

        // click rest
        LinearLayout container = this.view.findViewById(R.id.ll_detail_container);
        if (container.getChildCount() > 0) {
            // The tag marks the mode: a HistoryCategory key set by EntryNameClickListener means
            // one category is listed, and the "ALL_CATEGORY" literal means everything. Identity
            // comparison suffices because equal literals are the same interned String.
            if (container.getTag() != "ALL_CATEGORY") {
                container.removeAllViews();
                container.setTag("ALL_CATEGORY");
                for (HistoryCategory category : group.recordsByCategory.keySet()) {
                    for (ProtectionRecord record : group.recordsByCategory.get(category)) {
                        owner.addEntryRow(container, record);
                    }
                }
            } else {
                container.removeAllViews();
                view.findViewById(R.id.ll_detail_container_header).setVisibility(View.GONE);
            }
        } else {
            // Records are added category by category in the map's iteration order, and
            // HistoryCard.addEntryRow builds each row.
            view.findViewById(R.id.ll_detail_container_header).setVisibility(View.VISIBLE);
            container.removeAllViews();
            container.setTag("ALL_CATEGORY");
            for (HistoryCategory category : group.recordsByCategory.keySet()) {
                for (ProtectionRecord record : group.recordsByCategory.get(category)) {
                    owner.addEntryRow(container, record);
                }
            }
        }
    }
}
