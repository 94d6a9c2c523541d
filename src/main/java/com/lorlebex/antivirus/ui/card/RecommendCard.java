package com.lorlebex.antivirus.ui.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorlebex.antivirus.ui.common.CustomTextView;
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
        View v = inflater.inflate(layoutRes, null);
        ((ImageView) v.findViewById(R.id.iv_icon)).setImageResource(R.drawable.icon_recommend);
        ((CustomTextView) v.findViewById(R.id.tv_title)).setText(context.getString(R.string.recommend_title));
        ((CustomTextView) v.findViewById(R.id.tv_content)).setText(context.getString(R.string.recommend_content));
        CustomTextView action = (CustomTextView) v.findViewById(R.id.tv_action);
        action.setText(context.getString(R.string.recommend_action));
        action.setOnClickListener(actionListener);
        return v;
    }
}
