package com.lorlebex.antivirus.ui.history;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorlebex.antivirus.ui.common.CustomTextView;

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
        View v = inflater.inflate(layoutRes, null);
        ((ImageView) v.findViewById(R.id.iv_icon)).setImageResource(R.drawable.icon_share_app);
        ((CustomTextView) v.findViewById(R.id.tv_title)).setText(context.getString(R.string.share_card_title));
        ((CustomTextView) v.findViewById(R.id.tv_content)).setText(context.getString(R.string.share_card_content));
        CustomTextView action = (CustomTextView) v.findViewById(R.id.tv_action);
        action.setText(context.getString(R.string.share_action));
        action.setOnClickListener(actionListener);
        return v;
    }
}
