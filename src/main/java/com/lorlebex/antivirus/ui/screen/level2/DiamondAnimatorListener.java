/*
 * Updates the diamond counter once the flip animation in MyAccountScreenFragment.onResume
 * finishes. It writes the current count into the view and stores it as the last shown value; the
 * start, cancel and repeat callbacks do nothing.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.animation.Animator;
import android.util.Log;

import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.utils.Prefs;

final class DiamondAnimatorListener implements Animator.AnimatorListener{

    final CustomTextView diamondView;
    final MyAccountScreenFragment fragment;

    DiamondAnimatorListener(MyAccountScreenFragment myAccountScreenFragment, CustomTextView textView) {
        fragment = myAccountScreenFragment;
        diamondView = textView;
    }

    public final void onAnimationStart(Animator animator) {
    }

    /**
     * A missing count reads as 0. Saving it as pref_key_diamond_last_show means the next onResume
     * starts the flip from this number.
     */
    public final void onAnimationEnd(Animator animator) {
        long diamond = Prefs.getLong2("pref_key_diamond", 0);
        Log.e("AV", " now show " + diamond);
        diamondView.setText(diamond + " ");
        Prefs.setLong("pref_key_diamond_last_show", diamond);
    }

    public final void onAnimationCancel(Animator animator) {
    }


    public final void onAnimationRepeat(Animator animator) {
    }
}
