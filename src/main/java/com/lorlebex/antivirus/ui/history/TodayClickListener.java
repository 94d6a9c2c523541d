/*
 * Toggles the today row's detail list when the today label is tapped; the listener sits on the
 * label, not on the whole row. An empty list opens with every record of today, grouped by
 * category. A full list collapses with its header hidden, and a single-category list left by
 * EntryNameClickListener is swapped for the full one.
 */
package com.lorlebex.antivirus.ui.history;

import android.view.View;
import android.widget.LinearLayout;

import com.f.a.b_2;
import com.lorlebex.antivirus.data.HistoryCategory;
import com.lorlebex.antivirus.data.ProtectionHistory;
import com.lorlebex.antivirus.data.ProtectionRecord;

import io.lanwa.antivirus.R;

final class TodayClickListener implements View.OnClickListener {
    private final HistoryCard owner;
    private final View view;
    private final ProtectionHistory group;

    TodayClickListener(HistoryCard owner, View view, ProtectionHistory group) {
        this.owner = owner;
        this.view = view;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        b_2.a(owner.context, "FragmentRisk_CardProtectionHistory_today");

        // click today
        LinearLayout container = view.findViewById(R.id.ll_detail_container);
        if (container.getChildCount() > 0) {
            // setTag stores the "ALL_CATEGORY" literal, and identical literals resolve to one
            // instance; a category tag is an enum constant and never matches it.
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
