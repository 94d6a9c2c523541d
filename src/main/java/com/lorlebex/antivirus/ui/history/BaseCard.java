/*
 * Base for cards that listen on the default EventBus: binding registers the card, then hands its
 * inflated view to the subclass's setupView, and release unregisters it. createView keeps the
 * inflated layout in view, so createView must run before bindView for setupView to receive it.
 */
package com.lorlebex.antivirus.ui.history;

import android.content.Context;
import android.util.Log;
import android.view.View;

import de.greenrobot.event.EventBus;

public abstract class BaseCard extends RiskCard {
    public String tag;

    public BaseCard(Context context) {
        super(context);
        tag = "cardAync";
    }

    /**
     * Called after binding, with the inflated card view.
     */
    public abstract void setupView(View view);

    @Override
    public final void bindView(int index, ClickListener clickListener, CardViewHolder cardViewHolder, Object data) {
        super.bindView(index, clickListener, cardViewHolder, data);
        registerEvent();
        setupView(view);
    }

    public final void registerEvent() {
        // The isRegistered guard lets bindView run on every rebind, because EventBus rejects a
        // second registration of the same object.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            Log.e("AV", "---> Register Event " + tag);
        }
    }

    public final void unregisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            Log.e("AV", "---> Un-Register Event " + tag);
        }
    }

    @Override
    public final void release() {
        super.release();
        unregisterEvent();
    }

    @Override
    protected final View createView(Object data) {
        View v =  inflater.inflate(layoutRes, null);
        view = v;
        return view;
    }
}
