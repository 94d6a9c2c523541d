package com.lorlebex.antivirus.ui.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import io.lanwa.antivirus.R;

import java.util.List;

/**
 * Card that lays out its feature cards side by side.
 */
public final class CardHolder extends RiskCard {
    final List<CardItem> cards;

    public CardHolder(Context context, List<CardItem> cards) {
        super(context);
        this.cards = cards;
    }

    @Override
    protected final View createView(Object data) {
        View v = inflater.inflate(layoutRes, null);
        LinearLayout holder = (LinearLayout) v.findViewById(R.id.ll_cards_holder);
        for (CardItem card : cards) {
            holder.addView(card.getView(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return v;
    }
}
