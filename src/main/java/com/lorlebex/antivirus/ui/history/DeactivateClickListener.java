/*
 * Handles a tap on a feature card's deactivated panel by reporting the feature name, switching the
 * card to its activated view and showing a confirmation toast.
 */
package com.lorlebex.antivirus.ui.history;

import android.view.View;
import android.widget.Toast;

import io.lanwa.antivirus.R;

import java.util.HashMap;

final class DeactivateClickListener implements View.OnClickListener {
    final FeatureCard card;

    DeactivateClickListener(FeatureCard featureCard) {
        this.card = featureCard;
    }

    @Override
    public final void onClick(View view) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("name", card.feature.name());
        com.f.a.b_2.a(card.context, "FragmentRisk_feature", map);
        // animateSwitch also stores the activated flag in Prefs.
        card.animateSwitch();
        Toast.makeText(card.context, card.context.getString(R.string.new_feature_activated), Toast.LENGTH_SHORT).show();
    }
}
