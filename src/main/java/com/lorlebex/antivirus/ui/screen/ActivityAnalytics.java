/*
 * Base activity that calls b_2.b with itself in every onResume and b_2.a with itself in every
 * onPause, and passes a button name to b_2.a through trackButtonClick; the other overrides only
 * call super.
 */
package com.lorlebex.antivirus.ui.screen;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.f.a.b_2;

public class ActivityAnalytics extends ActionBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.b(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public final void trackButtonClick(String buttonName) {
        b_2.a(this, buttonName);
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.a(this);
    }
}
