/*
 * Handles a tap on one category cell of a history row by listing that category's records in the
 * row's detail container, or by hiding them. The row's date, today or earlier listener writes into
 * the same container. Its tag holds the category currently listed, so each tap can choose between
 * switching and collapsing.
 */
package com.lorlebex.antivirus.ui.history;

import android.view.View;
import android.widget.LinearLayout;

import com.f.a.b_2;
import com.lorlebex.antivirus.data.HistoryCategory;
import com.lorlebex.antivirus.data.ProtectionRecord;

import io.lanwa.antivirus.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class EntryNameClickListener implements View.OnClickListener {
    private final HistoryCard owner;
    private final Map.Entry<HistoryCategory, List<ProtectionRecord>> recordEntry;
    private final View groupRow;

    EntryNameClickListener(HistoryCard owner, Map.Entry<HistoryCategory, List<ProtectionRecord>> recordEntry, View groupRow) {
        this.owner = owner;
        this.recordEntry = recordEntry;
        this.groupRow = groupRow;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("nane", recordEntry.getKey().name());
        b_2.a(owner.context, "FragmentRisk_CardProtectionHistory_name", map);
        // click single entry
        LinearLayout container = groupRow.findViewById(R.id.ll_detail_container);
        // Example: tapping category A twice opens and then collapses A's records. Tapping A and
        // then B replaces A's rows with B's. If the container listed all categories, the tag
        // differs, so A's rows replace the full list.
        if (container.getChildCount() > 0) {
            if (container.getTag() != recordEntry.getKey()) {
                container.removeAllViews();
                container.setTag(recordEntry.getKey());
                for (ProtectionRecord record : recordEntry.getValue()) {
                    owner.addEntryRow(container, record);
                }
            } else {
                groupRow.findViewById(R.id.ll_detail_container_header).setVisibility(View.GONE);
                container.removeAllViews();
            }
        } else {
            groupRow.findViewById(R.id.ll_detail_container_header).setVisibility(View.VISIBLE);
            container.setTag(recordEntry.getKey());
            for (ProtectionRecord record : recordEntry.getValue()) {
                owner.addEntryRow(container, record);
            }
        }
    }
}
