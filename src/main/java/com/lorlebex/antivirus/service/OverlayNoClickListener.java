/*
 * Switches the overlay from its ignore prompt to its notice text when clicked, without dismissing
 * anything. Two captured text views and the tv_ignore_detail view are hidden; three captured views
 * and tv_notice_detail are shown.
 */
package com.lorlebex.antivirus.service;

import android.view.View;
import android.widget.TextView;

import io.lanwa.antivirus.R;

final class OverlayNoClickListener
        implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View paramView) {
        // Both ids are looked up in screen.overlayView on every click. That view must therefore be
        // inflated and contain them, or findViewById yields null and setVisibility throws.
        TextView textview = (TextView) screen.overlayView.findViewById(R.id.tv_ignore_detail);
        textview.setVisibility(View.GONE);
        firstHiddenText.setVisibility(View.GONE);
        secondHiddenText.setVisibility(View.GONE);
        firstShownText.setVisibility(View.VISIBLE);
        secondShownText.setVisibility(View.VISIBLE);
        thirdShownText.setVisibility(View.VISIBLE);
        textview = (TextView) screen.overlayView.findViewById(R.id.tv_notice_detail);
        textview.setVisibility(View.VISIBLE);
    }

    /**
     * The argument order sets each view's role: the first two views are hidden and the last three
     * are shown.
     */
    OverlayNoClickListener(ServiceOverlayScreen serviceoverlayscreen, TextView textview, TextView textview1, TextView textview2, TextView textview3, TextView textview4) {
        screen = serviceoverlayscreen;
        firstHiddenText = textview;
        secondHiddenText = textview1;
        firstShownText = textview2;
        secondShownText = textview3;
        thirdShownText = textview4;
    }

    final ServiceOverlayScreen screen;
    final TextView firstHiddenText;
    final TextView secondHiddenText;
    final TextView firstShownText;
    final TextView secondShownText;
    final TextView thirdShownText;
}
