/*
 * Receives ShareSDK authorization callbacks for one platform. On completion it builds a
 * LoginRequest from the platform's stored user name and token, tags it with the AuthProvider
 * matching the platform name, and submits a LoginTask. On error or cancel it only dismisses the
 * fragment's progress dialog.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lorlebex.antivirus.data.AuthProvider;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.login.LoginRequest;
import com.lorlebex.antivirus.task.login.LoginTask;

import java.util.HashMap;

final class ShareLoginListener implements PlatformActionListener {

	final LoginFragment fragment;
	final private String platformName;

	ShareLoginListener(LoginFragment fragment, String platform) {
		this.fragment = fragment;
		platformName = platform;
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {

		fragment.hideProgress();

		throwable.printStackTrace();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {

		try {
			LoginRequest loginRequest = new LoginRequest("LoginEvent");

			// Names are compared ignoring case, and an unmatched name leaves the login type unset.
			if (platformName.equalsIgnoreCase(QQ.NAME)) {

				loginRequest.setLoginType(AuthProvider.QQ);

			} else if (platformName.equalsIgnoreCase(SinaWeibo.NAME)) {

				loginRequest.setLoginType(AuthProvider.SINA);

			} else if (platformName.equalsIgnoreCase(Wechat.NAME)) {

				loginRequest.setLoginType(AuthProvider.WEBCHAT);
			}

			loginRequest.setUsername(platform.getDb().getUserName());

			loginRequest.setToken(platform.getDb().getToken());

			// The dialog stays up here; it is dismissed when the resulting LoginRequest event
			// reaches the fragment.
			LoginTask loginTask = new LoginTask(loginRequest);
			loginTask.setContext(fragment.activity);
			TaskManager.getInstance().submit(loginTask);
		} catch (Exception e) {

			// Failures are only printed and are not reported to the fragment.
			e.printStackTrace();
		}

	}

	@Override
	public void onCancel(Platform platform, int action) {
		fragment.hideProgress();
	}

}
