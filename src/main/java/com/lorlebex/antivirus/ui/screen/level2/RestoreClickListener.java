/*
 * Restore-button handler for BackupFragment that follows the same pattern as the backup handler.
 * While buttonsEnabled is true, a click disables the buttons and logs an event. If at least one
 * diamond is left, it marks the result ok, spends a diamond, and either restores at once or goes
 * through requestRestore; with no diamonds it shows a toast. While the buttons are off, it only
 * shows a restoring toast.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.f.a.b_2;
import com.lorlebex.antivirus.utils.AccountUtils;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.ui.screen.ActivityMain;

import io.lanwa.antivirus.R;

final class RestoreClickListener implements View.OnClickListener {
    final BackupFragment fragment;

    RestoreClickListener(BackupFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if (this.fragment.buttonsEnabled) {
            // This runs before the diamond check, so it also runs when the not-enough-diamonds
            // toast follows.
            this.fragment.disableButtons(false);
            b_2.a(this.fragment.activity, "FragmentBackup_RestoreButton");
            // The count is a long; zero or less goes to the toast branch and spends nothing.
            if (CommonUtils.getDiamondCount() > 0L) {
                ((ActivityMain) this.fragment.getActivity()).setResultOk(1);
                CommonUtils.decrementDiamond();
                // Below API 19, or when getSmsAppStatus returns 0, the restore starts at once.
                // Otherwise requestRestore runs instead of startRestore.
                if (Build.VERSION.SDK_INT < 19 || AccountUtils.getSmsAppStatus() == 0) {
                    this.fragment.startRestore();
                } else {
                    this.fragment.requestRestore();
                }
            } else {
                CommonUtils.showToast(view, this.fragment.getString(R.string.diamond_not_enough), R.color.colorGreen);
            }
        } else {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.restoring), 0).show();
        }
    }
}
