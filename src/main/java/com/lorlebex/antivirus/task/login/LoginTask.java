/*
 * Logs the user in with the server and posts the outcome on the LoginRequest. The login type picks
 * password login or third-party token login, and a thrown exception posts a failure at once.
 * Otherwise, a credential in the reply's first element is saved to preferences, clears the
 * NotBinding risk and sends a device-bind event. A null credential instead turns the reply's
 * second element into a message through a string resource lookup.
 */
package com.lorlebex.antivirus.task.login;

import android.content.Context;
import android.util.Pair;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.AuthProvider;
import com.lorlebex.antivirus.data.LoginCredential;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.AppUtils;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.ServerApi;

/**
 * app登录任务
 */
public final class LoginTask extends BaseTask {

    private Context context;

    public final void setContext(Context value) {
        context = value;
    }

    public LoginTask(LoginRequest req) {
        event = req;
        taskName = "LoginTask";
    }

    @Override
    public void run() {
        // Stays null when the login type matches no branch, which then reports a server error.
        Pair result = null;

        // The fields are read before the try, so a missing username, password or token is passed
        // on to ServerApi as null.
        final String username = ((LoginRequest) event).getUsername();
        final String password = ((LoginRequest) event).getPassword();

        final String token = ((LoginRequest) event).getToken();
        final AuthProvider thirdPartyType = ((LoginRequest) event).getLoginType();

        try {
            if (thirdPartyType == AuthProvider.LORLEBEX) {
                result = ServerApi.login(username, password);
            } else {
                if (thirdPartyType == AuthProvider.SINA
                        || thirdPartyType == AuthProvider.QQ
                        || thirdPartyType == AuthProvider.WEBCHAT) {
                    result = ServerApi.loginWithToken(thirdPartyType, token, username);
                }
            }
        } catch (Exception e){
            // Both branches post the failed event here, and the method then returns.
            if (e instanceof NullPointerException){
                event.setText("Login error due to NPE, try to ForceClose and restart app");
                ((LoginRequest) event).setSuccess(false);
                event.markConsumed(true);
                postResult(event);
            } else
            {
                // getLocalizedMessage can be null, and string concatenation then gives text
                // starting with "null".
                event.setText(e.getLocalizedMessage() + " try to ForceClose and restart app");
                ((LoginRequest) event).setSuccess(false);
                event.markConsumed(true);
                postResult(event);
            }
            // The return skips the common post at the end of run, so this path posts the event
            // only once.
            e.printStackTrace();
            return;
        }

        if (result != null) {
            LoginCredential loginCredential = (LoginCredential) result.first;
            if (loginCredential != null) {
                // These keys hold the signed-in account; LogoutTask reads account_token back to
                // decide whether to call the server.
                Prefs.setString("pref_key_account_username", loginCredential.getUsername());
                Prefs.setString("account_token", loginCredential.getToken());
                Prefs.setString("account_email", loginCredential.getEmail());
                // login done

                ((LoginRequest) event).setSuccess(true);
                // clear login risk
                AntivirusApp.getAvManager().resolveRisk(RiskType.NotBinding);
                AppUtils.sendDeviceBindEvent();

            } else {
                // login failed
                ((LoginRequest) event).setSuccess(false);
                try {
                    // If the cast of second to String or the lookup itself throws, the catch
                    // leaves the text empty instead of failing the task.
                    String msg = CommonUtils.getStringResourceByName((String) result.second);
                    ((LoginRequest) event).setText(msg);
                } catch (Exception e) {
                    ((LoginRequest) event).setText("");
                }
            }
        } else {
            // login failed due to server error
            ((LoginRequest) event).setSuccess(false);
            event.setText("Server return null value");
        }

        // The success path and both failure paths reach this point, so each of them posts exactly
        // once.
        event.markConsumed(true);
        postResult(event);
    }
}
