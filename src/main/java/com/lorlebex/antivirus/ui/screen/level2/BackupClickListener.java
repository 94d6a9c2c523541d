/*
 * Handles BackupFragment's backup button. While buttonsEnabled is true, a click disables the
 * buttons and logs an event through b_2.a. It then either spends one diamond to start the backup
 * or shows a not-enough-diamonds toast. While the buttons are off, it only shows a backing-up
 * toast.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.widget.Toast;

import com.f.a.b_2;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.ui.screen.ActivityMain;

import io.lanwa.antivirus.R;

final class BackupClickListener implements View.OnClickListener {
    final BackupFragment fragment;

    BackupClickListener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if (this.fragment.buttonsEnabled) {
            // This runs before the diamond check, so it runs even when the not-enough-diamonds
            // toast follows.
            this.fragment.disableButtons(false);
            b_2.a(this.fragment.activity, "FragmentBackup_BackupButton");
            // The count is a long, and zero or less means there is nothing to spend; for example,
            // a count of 1 becomes 0 and the backup starts.
            if (CommonUtils.getDiamondCount() > 0L) {
                CommonUtils.decrementDiamond();
                ((ActivityMain) this.fragment.getActivity()).setResultOk(1);
                this.fragment.startBackup();
            } else {
                CommonUtils.showToast(view, this.fragment.getString(R.string.diamond_not_enough), R.color.colorGreen);
            }
        } else {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.backing_up), 0).show();
        }
    }
}
