/*
 * Starts QQ sign-in through the fragment's signInWith, then clears the password field, which this
 * path does not use.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import cn.sharesdk.tencent.qq.QQ;

final class QqLoginClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	QqLoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.signInWith(QQ.NAME);

		/**
		 * Clean password
		 */
		if (fragment.passwordInput != null) {
			fragment.passwordInput.setText("");
        }
    }
}
