/*
 * On a click on startText, passes the activity and a fixed label to com.f.a.b_2.a, clears
 * startText's animation and has the host show ScanScreen. The host must be an ActivityLevel1, or
 * the cast fails.
 */
package com.lorlebex.antivirus.ui.screen;

import android.view.View;

final class ScanButtonClickListener implements View.OnClickListener {

    final SpinnerTimeoutRunnable runnable;

    ScanButtonClickListener(SpinnerTimeoutRunnable spinnerTimeoutRunnable) {
        this.runnable = spinnerTimeoutRunnable;
    }

    @Override
    public final void onClick(View view) {
        com.f.a.b_2.a(this.runnable.timerTask.listener.fragment.activity, "FragmentSpin_StartButton");
        this.runnable.timerTask.listener.fragment.startText.clearAnimation();
        ((ActivityLevel1) this.runnable.timerTask.listener.fragment.getActivity()).showScreen(AppScreen.ScanScreen);
    }
}
