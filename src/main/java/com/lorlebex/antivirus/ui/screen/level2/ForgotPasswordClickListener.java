/*
 * Opens the forgot-password screen in ActivityLevel3 by passing its AppScreen ordinal under the
 * current-fragment extra. It then slides that screen in from the right and clears the login
 * password field.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level3.ActivityLevel3;

import io.lanwa.antivirus.R;

final class ForgotPasswordClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	ForgotPasswordClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent iInfo = new Intent(fragment.activity, ActivityLevel3.class);

		iInfo.putExtra("pref_key_current_fragment_index",
				AppScreen.ForgotPasswordScreen.ordinal());

		fragment.startActivity(iInfo);

		// This must follow startActivity so the slide replaces the default transition for that
		// launch.
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
		/**
		 * Clean password
		 */
		if (fragment.passwordInput != null) {
			fragment.passwordInput.setText("");
        }
    }
}
