/*
 * On a tap of the activated panel, reports the feature name and opens ActivityLevel2 on the screen
 * that matches the card's feature.
 */
package com.lorlebex.antivirus.ui.history;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;

import java.util.HashMap;

final class OpenLevel2ClickListener implements View.OnClickListener {
    final FeatureCard card;

    OpenLevel2ClickListener(FeatureCard featureCard) {
        this.card = featureCard;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", card.feature.name());
        com.f.a.b_2.a(card.context, "FragmentRisk_feature_top", map);

        Intent intent = new Intent(card.context, ActivityLevel2.class);

        // Picks the AppScreen index for the feature, so Wifi gives WIFIScreen.ordinal(); a feature
        // outside these three cases leaves it at 0.
        int ordinal = 0;
        switch (card.feature) {
            case Wifi:
                ordinal = AppScreen.WIFIScreen.ordinal();
                break;
            case Locate:
                ordinal = AppScreen.DeviceScreen.ordinal();
                break;
            case Backup:
                ordinal = AppScreen.BackupScreen.ordinal();
                break;
        }

        // The screen is passed as an ordinal, so its meaning depends on the order of AppScreen's
        // constants.
        intent.putExtra("pref_key_current_fragment_index", ordinal);
        card.context.startActivity(intent);
    }
}
