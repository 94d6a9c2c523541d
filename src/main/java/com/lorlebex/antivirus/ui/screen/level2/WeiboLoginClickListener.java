/*
 * Starts Sina Weibo sign-in through signInWith, which ShareLoginListener maps to AuthProvider.SINA
 * on completion, then clears the password field.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;

final class WeiboLoginClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	WeiboLoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		fragment.signInWith(SinaWeibo.NAME);

		/**
		 * Clean password
		 */
		if (fragment.passwordInput != null) {
			fragment.passwordInput.setText("");
        }
    }
}
