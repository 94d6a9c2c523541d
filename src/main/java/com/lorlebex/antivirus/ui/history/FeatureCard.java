/*
 * Card offering one feature that cross-fades from a deactivated panel to an activated one. The
 * activated state is kept in Prefs under the key at index 0 of the feature's FeatureTextMap entry,
 * and createView replays the switch when that flag is already set, so the card reopens activated.
 * A tap on the deactivated panel or onClick switches it, and a tap on the activated panel opens
 * the feature's screen.
 */
package com.lorlebex.antivirus.ui.history;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

import java.util.Map;

public final class FeatureCard extends CardItem implements ClickListener {
    View rootView;
    FeatureType feature;
    LinearLayout deactivateContainer;
    LinearLayout activateContainer;
    public Map<FeatureType, String[]> featureTexts;
    CardHolder listener;


    public final void setListener(CardHolder listener) {
        this.listener = listener;
    }


    @Override
    protected final View createView(Object data) {
        rootView = inflater.inflate(layoutRes, null);
        deactivateContainer = (LinearLayout) rootView.findViewById(R.id.ll_deactivate_container);
        deactivateContainer.setOnClickListener(new DeactivateClickListener(this));
        activateContainer = (LinearLayout) rootView.findViewById(R.id.ll_activate_container);
        activateContainer.setOnClickListener(new OpenLevel2ClickListener(this));
        // Both containers are found by this point, so animateSwitch passes its null check here.
        if (Prefs.getBoolean2(featureTexts.get(feature)[0], false)) {
            animateSwitch();
        }
        return rootView;
    }

    /**
     * The card's button activates the feature.
     */
    @Override
    public final void onClick() {
        animateSwitch();
    }

    public FeatureCard(FeatureType f, Context context) {
        super(context);
        // FeatureTextMap reads context, so it is built after super(context); it has entries only
        // for Backup, Locate and Wifi, and the feature must be one of these for get(feature)[0] to
        // find a key.
        featureTexts = new FeatureTextMap(this);
        feature = f;
    }

    final void animateSwitch() {
        // Only createView sets the containers; before that the switch shows an error toast and
        // leaves the flag unset.
        if (activateContainer == null || deactivateContainer == null) {
            Toast.makeText(context, context.getString(R.string.error_layout_initialize), Toast.LENGTH_SHORT).show();
        } else {
            AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeOut.setDuration(400L);
            fadeIn.setDuration(400L);
            fadeOut.setAnimationListener(new ToggleAnimationListener(this, fadeIn));
            deactivateContainer.startAnimation(fadeOut);
            Prefs.setBoolean(featureTexts.get(this.feature)[0], true);
        }
    }
}
