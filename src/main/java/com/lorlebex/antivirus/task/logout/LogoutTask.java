/*
 * Logs the stored account token out with the server and posts a LogoutRequest with the outcome
 * text. When no token is stored, it reports "already logged out" without calling the server.
 */
package com.lorlebex.antivirus.task.logout;

import android.content.Context;
import android.util.Pair;

import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.ServerApi;

/**
 * app登出任务
 */
public final class LogoutTask extends BaseTask {

    private Context context;

    // Read when the task is made: the account screen clears the stored token right after submitting.
    private final String logged = Prefs.getString2("account_token", null);

    public static String taskName2 = "LogoutTask";

    public LogoutTask(LogoutRequest req, Context context) {
        event = req;
        taskName = "LogoutTask";
        this.context = context;
    }

    @Override
    public void run() {
        if (logged != null) {
            // The token captured at construction is sent, not whatever the preference holds now.
            Pair result = ServerApi.logout(logged);
            if (result != null) {
                ((LogoutRequest) event).setSuccess(((Boolean) result.first).booleanValue());
                event.setText("Log out successfully");
            } else {
                ((LogoutRequest) event).setSuccess(false);
                event.setText("Log out failure");
            }
        } else {
            // success is not set on this path, so it keeps its default of false.
            event.setText("Already logout");
        }
        event.markConsumed(true);
        postResult(event);
    }
}
