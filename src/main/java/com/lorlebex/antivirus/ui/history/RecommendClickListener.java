/*
 * Opens the screen of the category recommended on the today row when its button is tapped.
 */
package com.lorlebex.antivirus.ui.history;

import android.content.Intent;
import android.view.View;

import com.f.a.b_2;
import com.lorlebex.antivirus.data.HistoryCategory;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;

import java.util.HashMap;

final class RecommendClickListener implements View.OnClickListener {
    private final HistoryCard owner;
    private final HistoryCategory category;

    RecommendClickListener(HistoryCard owner, HistoryCategory category) {
        this.owner = owner;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", category.name());
        b_2.a(owner.context, "FragmentRisk_CardProtectionHistory_Recommend", map);
        // The scan screen is shown inside the current activity, which requires owner.context to be
        // an ActivityMain. Other categories start ActivityLevel2 with the screen's AppScreen
        // ordinal and FLAG_ACTIVITY_CLEAR_TOP. AppScreen.valueOf throws if screenName matches no
        // constant.
        if (category == HistoryCategory.ScanedDevice) {
            ((ActivityMain) owner.context).showScreen(AppScreen.valueOf(category.screenName));
        } else {
            Intent intent = new Intent(owner.context, ActivityLevel2.class);
            intent.putExtra("pref_key_current_fragment_index", AppScreen.valueOf(category.screenName).ordinal());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            owner.context.startActivity(intent);
        }
    }
}
