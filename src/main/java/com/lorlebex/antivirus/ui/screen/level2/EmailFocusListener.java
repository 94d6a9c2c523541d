/*
 * Clears the login password field whenever the email field gains or loses focus, once the password
 * view exists.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

final class EmailFocusListener implements View.OnFocusChangeListener {
	final LoginFragment fragment;

	EmailFocusListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (fragment.passwordInput != null) {
			fragment.passwordInput.setText("");
        }
    }
}
