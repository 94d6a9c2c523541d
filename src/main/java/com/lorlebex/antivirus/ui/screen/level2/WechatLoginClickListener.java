/*
 * Starts WeChat sign-in through signInWith with Wechat.NAME, which ShareLoginListener maps to
 * AuthProvider.WEBCHAT, then clears the password field.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import cn.sharesdk.wechat.friends.Wechat;

final class WechatLoginClickListener implements View.OnClickListener {
	final LoginFragment fragment;

	WechatLoginClickListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.signInWith(Wechat.NAME);

		/**
		 * Clean password
		 */
		if (fragment.passwordInput != null) {
			fragment.passwordInput.setText("");
        }
    }
}
