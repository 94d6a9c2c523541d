/*
 * Card base that fixes an animation length of 400 ms for its subclasses.
 */
package com.lorlebex.antivirus.ui.history;

import android.content.Context;

public abstract class CardItem extends RiskCard {
    final int animationDuration;

    public CardItem(Context context) {
        super(context);
        animationDuration = 400;
    }
}
