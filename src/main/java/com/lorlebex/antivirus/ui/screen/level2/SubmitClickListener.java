/*
 * Handles the email login button. With a network connection it locks the buttons, shows progress
 * and submits a LoginTask with the typed credentials. Without one it only shows the no-network
 * message and leaves the buttons enabled.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.lorlebex.antivirus.data.AuthProvider;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.login.LoginRequest;
import com.lorlebex.antivirus.task.login.LoginTask;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.widget.MessageToaster;

import io.lanwa.antivirus.R;

final class SubmitClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	SubmitClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		if (CommonUtils.isNetworkConnected()) {

			// Disabling QQ, Weibo and submit stops a second login from starting before the result.
			// The fragment's resetClickable re-enables them on the result event or on resume.
			if (fragment.qqButton != null) {
				fragment.qqButton.setClickable(false);
			}

			if (fragment.weiboButton != null) {
				fragment.weiboButton.setClickable(false);
			}

			if (fragment.submitButton != null) {
				fragment.submitButton.setClickable(false);
			}

			fragment.showProgress();

			com.f.a.b_2.a(this.fragment.activity,
					"FragmentLogin_SignInButton");

			/**
			 * Start sign in task
			 */
			LoginRequest loginRequest = new LoginRequest("LoginEvent");

			// Both fields are read before the password is cleared below, since the reverse order
			// would send an empty password.
			loginRequest.setUsername(fragment.emailInput.getText().toString());

			loginRequest.setPassword(fragment.passwordInput.getText().toString());

			// The email-and-password path uses AuthProvider.LORLEBEX, while platform logins set
			// theirs in ShareLoginListener.
			loginRequest.setLoginType(AuthProvider.LORLEBEX);

			LoginTask loginTask = new LoginTask(loginRequest);

			TaskManager.getInstance().submit(loginTask);

			/**
			 * Clean password
			 */
			if (fragment.passwordInput != null) {
				fragment.passwordInput.setText("");
			}
		} else {

			MessageToaster.show(this.fragment.activity,
					fragment.getString(R.string.no_network_err));
		}

	}
}
