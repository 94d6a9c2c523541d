package com.lorlebex.antivirus.ui.screen.level2;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorlebex.antivirus.ui.common.CustomTextView;

/**
 * Holds the row views for the BackupFragment list. Every field starts as null until it is
 * assigned.
 */
final class ResidualViewHolder {
    ProgressBar progressBar1;
    ProgressBar progressBar2;
    ProgressBar progressBar3;
    ProgressBar progressBar4;
    ProgressBar progressBar5;
    ProgressBar progressBar6;
    RelativeLayout layout1;
    RelativeLayout layout2;
    RelativeLayout layout3;
    final BackupFragment fragment;
    CustomTextView textView1;
    CustomTextView textView2;
    CustomTextView textView3;
    CustomTextView textView4;
    CustomTextView textView5;
    CustomTextView textView6;
    CustomTextView textView7;

    private ResidualViewHolder(BackupFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * The byte argument is ignored. This constructor only forwards to the private one.
     */
    ResidualViewHolder(BackupFragment fragment, byte unused) {
        this(fragment);
    }
}
