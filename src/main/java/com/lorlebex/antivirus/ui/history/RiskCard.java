package com.lorlebex.antivirus.ui.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;

import io.lanwa.antivirus.R;

/**
 * Base of the dashboard cards: init keeps the layout, the two button listeners and the data;
 * getView builds the view from them on first use.
 */
public abstract class RiskCard {
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutRes;
    protected View view;
    protected View.OnClickListener actionListener;
    protected View.OnClickListener secondListener;
    protected Object data;
    /**
     * Position in the risk screen's card list. A screen the card opens answers under request code
     * 300 + index, the range RiskFragment.onActivityResult hands back to the card.
     */
    public int index;
    ClickListener clickListener;
    CardViewHolder cardViewHolder;

    public RiskCard(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void init(int layoutRes, View.OnClickListener actionListener, View.OnClickListener secondListener, Object data) {
        this.layoutRes = layoutRes;
        this.actionListener = actionListener;
        this.secondListener = secondListener;
        this.data = data;
        this.view = null;
    }

    public View getView() {
        if (view == null) {
            view = createView(data);
            bindView(index, clickListener, cardViewHolder, data);
        }
        return view;
    }

    protected abstract View createView(Object data);

    /**
     * Inflates a one-row card (icon, title, text and an action button running actionListener).
     */
    protected final View createRowView(int iconRes, int titleRes, int contentRes, int actionRes) {
        View v = inflater.inflate(layoutRes, null);
        ((ImageView) v.findViewById(R.id.iv_icon)).setImageResource(iconRes);
        ((CustomTextView) v.findViewById(R.id.tv_title)).setText(context.getString(titleRes));
        ((CustomTextView) v.findViewById(R.id.tv_content)).setText(context.getString(contentRes));
        CustomTextView action = (CustomTextView) v.findViewById(R.id.tv_action);
        action.setText(context.getString(actionRes));
        action.setOnClickListener(actionListener);
        return v;
    }

    public void bindView(int index, ClickListener clickListener, CardViewHolder cardViewHolder, Object data) {
        this.index = index;
        this.clickListener = clickListener;
        this.cardViewHolder = cardViewHolder;
        this.data = data;
    }

    public void release() {
    }

    /**
     * A card on a started screen binds its view again, so it shows fresh data.
     */
    public void onStart() {
        if (view != null) {
            bindView(index, clickListener, cardViewHolder, data);
        }
    }

    public void onStop() {
        release();
    }

    /**
     * A risk whose type has a screen opens it; any other card runs its action listener.
     */
    public final void fix() {
        if (data instanceof RiskItem && ((RiskItem) data).getType().getScreen() != null) {
            AppScreen screen = ((RiskItem) data).getType().getScreen();
            Intent intent = new Intent(context, ActivityLevel2.class);
            intent.putExtra("pref_key_current_fragment_index", screen.ordinal());
            ((Activity) context).startActivityForResult(intent, 300 + index);
        } else if (actionListener != null) {
            actionListener.onClick(view);
        }
    }

    /**
     * Takes the card off the screen.
     */
    public final void remove() {
        if (cardViewHolder != null) {
            cardViewHolder.onAction();
        }
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        release();
    }

    /**
     * The screen the card opened reported its risk resolved.
     */
    public void onResolved() {
        remove();
    }
}
