/*
 * Asks the user to confirm ignoring the selected threats. It builds a warning UniversalDialog with
 * two visible buttons, wires No to IgnoreCancelListener and Yes to VirusIgnoreConfirmListener,
 * then shows it; the apps are ignored only in the confirm listener.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.lorlebex.antivirus.ui.common.UniversalDialog;

import io.lanwa.antivirus.R;

final class VirusIgnoreClickListener implements View.OnClickListener{

    final VirusFragment fragment;
    VirusIgnoreClickListener(VirusFragment virusFragment) {
        super();
        fragment = virusFragment;
    }

    @Override
    public void onClick(View view) {
        com.f.a.b_2.a(fragment.activity, "FragmentMyAccount_IgnoreButton");
        String warningText = fragment.getString(R.string.virus_ignore_warning);
        UniversalDialog dialog = new UniversalDialog(fragment.activity, R.drawable.icon_dialog_warning, R.drawable.bg_dialog_normal, warningText, R.color.colorDangerRed);
        View.OnClickListener negativeListner = new IgnoreCancelListener(fragment, dialog);
        View.OnClickListener positiveListener = new VirusIgnoreConfirmListener(fragment, dialog);
        // Arguments run left, middle, right, matching setButtonListeners below, where the hidden
        // middle slot gets null.
        dialog.setButtonVisibility(View.VISIBLE, View.GONE, View.VISIBLE);//hide the middle button
        dialog.setButtonListeners(negativeListner, null, positiveListener);
        // Yes is the right button, so it pairs with positiveListener in the right slot above.
        dialog.setRightText(fragment.getString(R.string.yes));
        dialog.setLeftText(fragment.getString(R.string.no));
        dialog.setCancelable(false);
        if (dialog != null) {
            dialog.show();
        }
    }
}
