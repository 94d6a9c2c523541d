/*
 * Clears the password field on every focus change of that same field, gained or lost, so typed
 * text does not survive refocusing.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
	final LoginFragment fragment;

	PasswordFocusListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (fragment.passwordInput != null) {
			fragment.passwordInput.setText("");
        }
    }
}
