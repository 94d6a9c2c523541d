package com.lorlebex.antivirus.ui.history;

import android.content.Context;
import android.view.View;


import io.lanwa.antivirus.R;

/**
 * "Follow us / rate us" card; its button runs the action listener.
 */
public final class RateUsCard extends RiskCard {
    public RateUsCard(Context context) {
        super(context);
    }

    @Override
    protected final View createView(Object data) {
        return createRowView(R.drawable.icon_rate_us, R.string.rate_us_title, R.string.rate_us_content, R.string.rate_us_action);
    }
}
