package com.lorlebex.antivirus.ui.history;

import android.content.Context;
import android.view.View;


import io.lanwa.antivirus.R;

/**
 * "Share the app" card; its button runs the action listener.
 */
public final class RateUsAltPopup extends RiskCard {
    public RateUsAltPopup(Context context) {
        super(context);
    }

    @Override
    protected final View createView(Object data) {
        return createRowView(R.drawable.icon_share_app, R.string.share_card_title, R.string.share_card_content, R.string.share_action);
    }
}
