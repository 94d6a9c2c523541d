/*
 * Maps each feature to its texts: index 0 is the Prefs key that FeatureCard uses for the activated
 * flag, index 1 is the description, and indexes 2 to 4 hold further labels. Every string except
 * the key is read from card.context once, when the map is built.
 */
package com.lorlebex.antivirus.ui.history;

import io.lanwa.antivirus.R;

import java.util.HashMap;

final class FeatureTextMap extends HashMap<FeatureType, String[]> {
    final FeatureCard card;

    FeatureTextMap(FeatureCard featureCard) {
        this.card = featureCard;
        put(FeatureType.Backup, new String[]{"feature_card_backup", card.context.getString(R.string.feature_backup_content), card.context.getString(R.string.backup), card.context.getString(R.string.restore), card.context.getString(R.string.account_backup_retore)});
        put(FeatureType.Locate, new String[]{"feature_card_locate", card.context.getString(R.string.feature_locate_content), card.context.getString(R.string.find), card.context.getString(R.string.device), card.context.getString(R.string.locate)});
        put(FeatureType.Wifi, new String[]{"feature_card_wifi", card.context.getString(R.string.feature_wifi_content), card.context.getString(R.string.wifi), card.context.getString(R.string.security), card.context.getString(R.string.wifi_security)});
    }
}
