package com.lorlebex.antivirus.ui.card;

import android.content.Context;
import android.view.View;

import com.lorlebex.antivirus.ui.history.RiskCard;

import io.lanwa.antivirus.R;

/**
 * "Like us" card at the end of the boost screen; its button runs the action listener.
 */
public final class RecommendCard extends RiskCard {
    public RecommendCard(Context context) {
        super(context);
    }

    @Override
    protected final View createView(Object data) {
        return createRowView(R.drawable.icon_recommend, R.string.recommend_title, R.string.recommend_content, R.string.recommend_action);
    }
}
