/*
 * Adds child views with a vertical slide-in whose starting distance grows with a running count,
 * and can slide the whole container out to the left. The counter rises on every animated add and
 * is never lowered in this class, so each later child starts further away. Each animation gets a
 * listener built with this container and, where one applies, the child.
 */
package com.lorlebex.antivirus.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import io.lanwa.antivirus.R;

public class RiskViewContainer extends LinearLayout {

    /**
     * Counts only children added through the animated add methods; addAndFindViews leaves it
     * unchanged.
     */
    private int childCount = 0;

    public RiskViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void slideOut(ContainerCallback callback) {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setInterpolator(new AnticipateOvershootInterpolator());
        translateAnimation.setDuration(1000);
        // Without fill-after, the container snaps back to its place when the animation ends unless
        // its listener changes it.
        translateAnimation.setFillAfter(false);
        startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new RiskViewRemoveListener(this, callback));
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        ++childCount;
        // The start offset is childCount × 1000 pixels below the final place, e.g. the third
        // animated child rises from 3000px down.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, childCount * 200 * 5, 0.0f);
        translateAnimation.setAnimationListener(new RiskViewFullSlideListener(this, child));
        translateAnimation.setDuration(700);
        // Fill-after keeps the end transform, which is a zero offset, so the child stays where
        // layout put it.
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        child.startAnimation(translateAnimation);
    }

    public final void addWithSlideIn(View child) {
        super.addView(child);
        ++childCount;
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, childCount * 200 * 5, 0.0f);
        translateAnimation.setAnimationListener(new RiskViewSlideInListener(this, child));
        translateAnimation.setDuration(700);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        child.startAnimation(translateAnimation);
    }

    /**
     * Tells the listener about the cards the container holds now: how many, then the last one
     * (null when empty).
     */
    public final void setCardAddedListener(CardAddedListener listener) {
        listener.addingToView(getChildCount());
        listener.addedToView(getChildAt(getChildCount() - 1));
    }

    public interface CardAddedListener {
        void addedToView(View newCard);

        void addingToView(int currentCardCount);
    }

    public final void addAndFindViews(View child) {
        super.addView(child);
    }

    public final void addWithDelay(View v, int maxDelay, boolean bounce) {
        super.addView(v);
        ++childCount;
        // Here the start offset is only childCount × 50 pixels, e.g. 200px for the fourth child.
        TranslateAnimation translateAnimation =
                new TranslateAnimation(0.0f, 0.0f, childCount * 50, 0.0f);
        translateAnimation.setAnimationListener(new RiskViewConditionalSlideListener(this, false, v));
        translateAnimation.setDuration(maxDelay);
        // Staggers starts by childCount × 10 ms, e.g. 40 ms for the fourth child; the duration
        // itself is maxDelay in milliseconds.
        translateAnimation.setStartOffset(childCount * 20 / 2);
        translateAnimation.setFillAfter(true);
        v.startAnimation(translateAnimation);
        invalidate();
    }
}
