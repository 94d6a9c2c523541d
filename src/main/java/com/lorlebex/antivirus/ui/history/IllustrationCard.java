/*
 * Card that shows a fixed layout, inflated without a parent; the bound data is not used.
 */
package com.lorlebex.antivirus.ui.history;

import android.content.Context;
import android.view.View;

public final class IllustrationCard extends RiskCard {
    public IllustrationCard(Context context) {
        super(context);
    }

    @Override
    protected final View createView(Object data) {
        return inflater.inflate(layoutRes, null);
    }
}
