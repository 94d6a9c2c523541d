package com.lorlebex.antivirus.widget;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a message from the login screen, such as the server's reason for a failed login.
 */
public final class MessageToaster {

    public static void show(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
