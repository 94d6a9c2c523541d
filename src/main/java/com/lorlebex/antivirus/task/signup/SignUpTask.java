/*
 * Validates the sign-up email and, if it passes, registers it with the server, posting the outcome
 * on the SignUpRequest. Validation lowercases and trims a copy, matches it against an address
 * pattern, then rejects listed domain suffixes. A failed check posts at once. A passed one sends
 * the trimmed original address and the password.
 */
package com.lorlebex.antivirus.task.signup;

import android.util.Pair;

import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskState;
import com.lorlebex.antivirus.utils.ServerApi;

import java.util.regex.Pattern;

/**
 * 注册任务
 */
public final class SignUpTask extends BaseTask {

    public SignUpTask(SignUpRequest req) {
        event = req;
        taskName = "SignUpTask";
    }

    @Override
    public void run() {
        boolean isEmailValid = false;

        String emailAddress = ((SignUpRequest) event).getEmail();
        String password = ((SignUpRequest) event).getPassword();

        // Keeps the address as entered, so the server gets the original casing (trimmed), not the
        // normalized copy.
        String emailAddr = emailAddress;

        // A null email skips validation and is treated as invalid.
        if (emailAddress != null) {
            emailAddress = emailAddress.toLowerCase();
            emailAddress = emailAddress.trim();

            String illegalChars[] = {
                    ".con", ".coom", "gmial.com", "gamil.com", "gimal.com", "gimail.com",
                    "gmail.es", "gail.com", "gimail.ma", "gmaio.com", "gemail.com", "gmaik.com",
                    "gmaill.com", "googlemail.com", "google.net", "hotmial.com", "hormail.com",
                    "hotmaul.com", "ooutlook.com", "yahooo.com", "yahoomail.com", "yhoo.com",
                    "vendor.example"
            };

            isEmailValid = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$").matcher(emailAddress).matches();

            if (isEmailValid) {
                for (int i = 0; i < illegalChars.length; i++) {
                    if (emailAddress.endsWith(illegalChars[i])) {
                        isEmailValid = false;
                        break;
                    }
                }
            }
        }


        if (!isEmailValid) {
            // Show a error message and exit.
            event.markConsumed(true);
            // On this branch the text is always "checkEmailAddress: false".
            event.setText("checkEmailAddress: " + isEmailValid);
            state = TaskState.FINISHED;
            postResult(event);
        } else {
            // A null reply throws a NullPointerException on the next line, before anything is
            // posted.
            Pair result = ServerApi.register(emailAddr.trim(), password);
            StringBuilder sb = new StringBuilder().append("sign-up result: (").append(String.valueOf(result.first)).append(", ").append((String) result.second).append(")");

            ((SignUpRequest) event).setSuccess(((Boolean)result.first).booleanValue());
            ((SignUpRequest) event).setResult(result);
            state = TaskState.FINISHED;
            event.markConsumed(true);
            postResult(event);
        }

    }
}
