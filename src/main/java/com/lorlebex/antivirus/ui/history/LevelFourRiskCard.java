package com.lorlebex.antivirus.ui.history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.ui.common.CustomTextView;

import io.lanwa.antivirus.R;

/**
 * Card for a level-4 RiskItem (root, HeartBleed, StageFright): a risk the app cannot remove. Its
 * button runs the action listener; setActive shows the description.
 */
public final class LevelFourRiskCard extends RiskCard {
    RiskItem riskItem;
    CustomTextView descView;

    public LevelFourRiskCard(Context context) {
        super(context);
    }

    @Override
    protected final View createView(Object data) {
        View v = inflater.inflate(layoutRes, null);
        riskItem = (RiskItem) data;
        v.findViewById(R.id.ll_risk_container).setBackgroundColor(context.getResources().getColor(riskItem.getType().colorRes));
        ((CustomTextView) v.findViewById(R.id.tv_title)).setText(riskItem.getTitle());
        descView = (CustomTextView) v.findViewById(R.id.tv_risk_desc);
        descView.setText(riskItem.getDescription());
        ((ImageView) v.findViewById(R.id.iv_risk)).setImageResource(riskItem.getType().getIconRes());
        CustomTextView tv = (CustomTextView) v.findViewById(R.id.tv_fix);
        tv.setText(context.getString(riskItem.getType().titleRes));
        tv.setOnClickListener(actionListener);
        return v;
    }

    public final void setActive(boolean active) {
        descView.setVisibility(active ? View.VISIBLE : View.GONE);
    }
}
