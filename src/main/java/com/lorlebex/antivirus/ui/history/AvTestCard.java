package com.lorlebex.antivirus.ui.history;

import android.content.Context;
import android.view.View;

/**
 * Static card with the AV-test badge.
 */
public final class AvTestCard extends RiskCard {
    public AvTestCard(Context context) {
        super(context);
    }

    @Override
    protected final View createView(Object data) {
        return inflater.inflate(layoutRes, null);
    }
}
