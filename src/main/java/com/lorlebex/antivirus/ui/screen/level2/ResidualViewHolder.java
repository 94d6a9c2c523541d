/*
 * Holds six progress bars, three rows and seven text views tied to a BackupFragment; nothing here
 * assigns the view fields, so they start as null. The package-visible constructor ignores its byte
 * argument and only delegates to the private one.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorlebex.antivirus.ui.common.CustomTextView;

final class ResidualViewHolder {
    ProgressBar progress1;
    ProgressBar progress2;
    ProgressBar progress3;
    ProgressBar progress4;
    ProgressBar progress5;
    ProgressBar progress6;
    RelativeLayout row1;
    RelativeLayout row2;
    RelativeLayout row3;
    final BackupFragment fragment;
    CustomTextView text1;
    CustomTextView text2;
    CustomTextView text3;
    CustomTextView text4;
    CustomTextView text5;
    CustomTextView text6;
    CustomTextView text7;

    private ResidualViewHolder(BackupFragment fragment) {
        this.fragment = fragment;

    }

    ResidualViewHolder(BackupFragment fragment, byte unused) {
        this(fragment);
    }
}
