/*
 * Card for a single risk: createView casts the bound data to a RiskItem, keeps it in riskItem for
 * the ignore and fix listeners, and fills the layout from it. The risk type supplies the
 * background and fix-button color, the icon and the fix-button text.
 */
package com.lorlebex.antivirus.ui.history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.ui.common.CustomTextView;

import io.lanwa.antivirus.R;

public final class LevelThreeRiskCard extends RiskCard {
    RiskItem riskItem;

    public LevelThreeRiskCard(Context context) {
        super(context);
    }

    @Override
    protected final View createView(Object data) {
        View v = inflater.inflate(layoutRes, null);
        // Data must be a RiskItem; any other object throws ClassCastException here.
        riskItem = (RiskItem) data;
        ((LinearLayout) v.findViewById(R.id.ll_risk_container)).setBackgroundColor(context.getResources().getColor(riskItem.getType().colorRes));
        CustomTextView tv = (CustomTextView) v.findViewById(R.id.tv_title);
        tv.setText(riskItem.getTitle());
        tv = (CustomTextView) v.findViewById(R.id.tv_risk_desc);
        // A null description hides the text view with GONE instead of leaving an empty line.
        if (riskItem.getDescription() != null) {
            tv.setText(riskItem.getDescription());
        } else {
            tv.setVisibility(View.GONE);
        }

        ((ImageView) v.findViewById(R.id.iv_risk)).setImageResource(riskItem.getType().getIconRes());
        ((CustomTextView) v.findViewById(R.id.tv_ignore)).setOnClickListener(new IgnoreClickListener(this));
        tv = (CustomTextView) v.findViewById(R.id.tv_fix);
        tv.setTextColor(context.getResources().getColor(riskItem.getType().colorRes));
        tv.setText(context.getString(riskItem.getType().titleRes));
        tv.setOnClickListener(new FixClickListener(this));

        return v;
    }
}
