/*
 * Reacts to the sliding panel of a RiskFragment by changing that fragment's views and state
 * directly through its fields. While the panel moves, onPanelSlide shows or hides the shadow and
 * shrinks the score bar. When the panel settles, the expanded and collapsed handlers slide the two
 * app bar icons in opposite directions. Each handler records the new value in owner.panelState and
 * checks it first, so each animation plays once per change. The expanded handler also consumes the
 * APP_MANAGEMENT_REFRESH_FLAG preference raised after a successful uninstall.
 */
package com.lorlebex.antivirus.ui.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlebex.antivirus.ui.common.PanelSlideListener;
import com.lorlebex.antivirus.utils.Prefs;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import io.lanwa.antivirus.R;

/**
 * Scales the score bar, toggles the shadow and animates the app bar icons
 * in RiskFragment while the sliding panel moves.
 */
final class AppBarPanelListener implements PanelSlideListener {
    final RiskFragment owner;
    final LayoutInflater inflater;

    AppBarPanelListener(RiskFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
    }

    @Override
    public final void onPanelSlide(View panel, float slideOffset) {
        // Above the halfway offset the shadow is hidden, and at or below it the shadow is shown;
        // the visibility checks skip setting a value that already holds.
        if (slideOffset > 0.5) {
            LinearLayout shadow = ((LinearLayout) panel.findViewById(R.id.ll_shadow));
            if (shadow.getVisibility() == View.VISIBLE) {
                shadow.setVisibility(View.GONE);
            }
        } else {
            LinearLayout shadow = ((LinearLayout) panel.findViewById(R.id.ll_shadow));
            if (shadow.getVisibility() == View.GONE) {
                shadow.setVisibility(View.VISIBLE);
            }
        }
        // Scale falls linearly from 1 at offset 0 to 0.8 at offset 1; for example, offset 0.5
        // gives 1 - 0.5/5 = 0.9 on both axes.
        owner.scoreBar.setScaleX(1f - slideOffset / 5f);
        owner.scoreBar.setScaleY(1f - slideOffset / 5f);
    }

    @Override
    public final void onPanelExpanded(View panel) {
        // This handler runs only when panelState is not COLLAPSED and then stores COLLAPSED, so a
        // repeated callback does not replay the animation.
        if (owner.panelState != PanelState.COLLAPSED) {
            // The icons are looked up from the panel once and cached on the owner, so both
            // handlers reuse the same views later.
            if (owner.shieldIcon == null) {
                owner.shieldIcon = ((ImageView) panel.findViewById(R.id.iv_app_bar_red));
                owner.diamondIcon = ((ImageView) panel.findViewById(R.id.iv_app_bar_blue_yellow));
            }
            // Both icons travel 24 pixels back to their resting place, the shield from below and
            // the diamond from above; fillAfter keeps them at the end position.
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 24f, 0f);
            translateAnimation.setDuration(200);
            translateAnimation.setFillAfter(true);
            owner.shieldIcon.startAnimation(translateAnimation);

            TranslateAnimation translateAnimation2 = new TranslateAnimation(0f, 0f, -24f, 0f);
            translateAnimation2.setDuration(200);
            translateAnimation2.setFillAfter(true);
            owner.diamondIcon.startAnimation(translateAnimation2);

            owner.panelState = PanelState.COLLAPSED;

            // The flag is cleared only after refreshRisks has run, so each raised flag rebuilds
            // the list once.
            boolean refresh = Prefs.getBoolean2("APP_MANAGEMENT_REFRESH_FLAG", false);
            if (refresh) {
                owner.refreshRisks(inflater, false);
                Prefs.setBoolean("APP_MANAGEMENT_REFRESH_FLAG", false);
            }
        }
    }

    @Override
    public final void onPanelCollapsed(View panel) {
        if (owner.panelState != PanelState.EXPANDED) {
            if (owner.shieldIcon == null) {
                owner.shieldIcon = ((ImageView) panel.findViewById(R.id.iv_app_bar_red));
                owner.diamondIcon = ((ImageView) panel.findViewById(R.id.iv_app_bar_blue_yellow));
            }
            // This mirrors the expanded animation: the icons move 24 pixels apart and stay there
            // until the expanded handler brings them back.
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, 24f);
            translateAnimation.setDuration(200);
            translateAnimation.setFillAfter(true);
            owner.shieldIcon.startAnimation(translateAnimation);

            TranslateAnimation translateAnimation2 = new TranslateAnimation(0f, 0f, 0f, -24f);
            translateAnimation2.setDuration(200);
            translateAnimation2.setFillAfter(true);
            owner.diamondIcon.startAnimation(translateAnimation2);
            owner.panelState = PanelState.EXPANDED;
        }
    }
}
