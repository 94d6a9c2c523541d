/*
 * Handles a tap on the second- or third-day row by toggling that row's detail container between
 * listing every record of the day and being collapsed. EntryNameClickListener fills the same
 * container with a single category, so the container's tag records what is currently listed.
 */
package com.lorlebex.antivirus.ui.history;

import android.view.View;
import android.widget.LinearLayout;

import com.f.a.b_2;
import com.lorlebex.antivirus.data.HistoryCategory;
import com.lorlebex.antivirus.data.ProtectionHistory;
import com.lorlebex.antivirus.data.ProtectionRecord;

import io.lanwa.antivirus.R;

import java.util.HashMap;

final class DateClickListener implements View.OnClickListener {
    private final HistoryCard owner;
    private final String dateStr;
    private final View view;
    private final ProtectionHistory group;

    DateClickListener(HistoryCard owner, String dateStr, View view, ProtectionHistory group) {
        this.owner = owner;
        this.dateStr = dateStr;
        this.view = view;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dateStr", dateStr);
        b_2.a(owner.context, "FragmentRisk_CardProtectionHistory_date", map);
        // click date row
        LinearLayout container = view.findViewById(R.id.ll_detail_container);
        // Three cases: an empty container opens with all records; one holding a single category
        // (its tag is a HistoryCategory) is switched to all records; one already listing
        // everything is collapsed and its header hidden.
        if (container.getChildCount() > 0) {
            // The identity comparison works because setTag stores the same "ALL_CATEGORY" literal,
            // and equal string literals are one shared instance.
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
