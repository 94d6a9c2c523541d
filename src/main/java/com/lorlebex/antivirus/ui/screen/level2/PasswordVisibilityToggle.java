/*
 * Each tap on the eye icon flips the password field between masked and visible input types. It
 * keeps the fragment's passwordVisible flag and the icon image in step with that state.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.text.InputType;
import android.view.View;

import io.lanwa.antivirus.R;

final class PasswordVisibilityToggle implements View.OnClickListener {
	final LoginFragment fragment;

	PasswordVisibilityToggle(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The flag, not the field's current input type, picks the branch, so the two must stay in
		// sync.
		if (fragment.passwordVisible) {
			fragment.passwordVisible = false;
			fragment.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			fragment.passwordToggle.setImageResource(R.drawable.login_pwd_hidden);
		} else {
			fragment.passwordVisible = true;
			// The visible variant is set with the text class flag, like the masked branch.
			fragment.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
			fragment.passwordToggle.setImageResource(R.drawable.login_pwd_show);
		}
	}
}
