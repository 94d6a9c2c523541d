/*
 * Opens the licence terms screen in a new ActivityLevel3 by passing its AppScreen ordinal as the
 * intent extra, which initScreen reads first.
 */
package com.lorlebex.antivirus.ui.screen.level3;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.ui.screen.AppScreen;

import io.lanwa.antivirus.R;

final class EulaClickListener implements View.OnClickListener {
    final AboutFragment fragment;

    EulaClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.activity, ActivityLevel3.class);
        int screenIndex = AppScreen.EULAScreen.ordinal();
        intent.putExtra("pref_key_current_fragment_index", screenIndex);
        this.fragment.startActivity(intent);
        // The new screen slides in from the right while this one slides out to the left.
        this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
