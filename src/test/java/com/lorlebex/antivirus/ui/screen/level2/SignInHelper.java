package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.ServerApi;

import io.lanwa.antivirus.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Signs in through the app's own login screen, as tests of the jobs that need an account do:
 * the account is made on the backend stand-in (BackendServer.start() first), the account screen
 * sends the signed-out user to login, and the login returns to the account screen.
 */
public final class SignInHelper {

    /** Opens the account screen, signs in there and returns its activity, showing the account. */
    public static ActivityMain signIn(String email, String password) throws Exception {
        ServerApi.register(email, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLevel2.class)
                .putExtra("pref_key_current_fragment_index", AppScreen.MyAccountScreen.ordinal());
        ActivityMain activity = Robolectric.buildActivity(ActivityLevel2.class, intent).setup().get();
        return submit(activity, email, password);
    }

    /** Fills the login screen shown by the activity, submits it and waits for the answer. */
    static ActivityMain submit(ActivityMain activity, String email, String password) throws Exception {
        activity.getSupportFragmentManager().executePendingTransactions();
        ((EditText) activity.findViewById(R.id.et_username)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        View submit = activity.findViewById(R.id.btn_submit);
        submit.performClick();
        // The login screen makes its button clickable again when the answer arrives.
        for (int i = 0; i < 200 && !submit.isClickable(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }
}
