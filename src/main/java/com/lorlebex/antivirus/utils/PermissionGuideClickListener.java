/*
 * Click handler for a permission-guide dialog. It cancels the dialog, opens the settings screen
 * that matches its permission key, and records in Prefs, under that same key, that the guide was
 * followed. Each key is tested separately, so an unrecognised key only closes the dialog.
 */
package com.lorlebex.antivirus.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.ui.common.UniversalDialog;

/**
 * 授权引导对话框按钮监听器
 */
final class PermissionGuideClickListener implements View.OnClickListener {
	final UniversalDialog dialog;
	final String permissionKey;
	final Activity activity;

	PermissionGuideClickListener(UniversalDialog dialog, String permissionKey, Activity activity) {
		this.dialog = dialog;
		this.permissionKey = permissionKey;
		this.activity = activity;
	}

	public final void onClick(View v) {
		dialog.cancel();
		if (permissionKey.equals("MIUI_DISPLAY_POPUP_PERMISSION")) {
			Intent i = new Intent();
			i.setAction("miui.intent.action.APP_PERM_EDITOR");
			i.addCategory("android.intent.category.DEFAULT");
			i.putExtra("extra_pkgname", AntivirusApp.getAppContext().getPackageName());
			activity.startActivity(i);
			Prefs.setBoolean("MIUI_DISPLAY_POPUP_PERMISSION", true);
		}
		// Only this branch catches ActivityNotFoundException, and its flag is stored even when the
		// screen could not be opened.
		if (permissionKey.equals("MIUI_AUTO_START_PERMISSION")) {
			try {
				Intent i = new Intent();
				i.setAction("miui.intent.action.OP_AUTO_START");
				i.addCategory("android.intent.category.DEFAULT");
				activity.startActivity(i);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			Prefs.setBoolean("MIUI_AUTO_START_PERMISSION", true);
		}
		if (permissionKey.equals("HUAWEI_DISPLAY_POPUP_PERMISSION")) {
			// Looks up that package's launch entry point through the application context's package
			// manager.
			Intent huaweiLaunchIntent = AntivirusApp.getAppContext().getPackageManager().getLaunchIntentForPackage(
					"com.huawei.systemmanager");
			activity.startActivity(huaweiLaunchIntent);
			Prefs.setBoolean("HUAWEI_DISPLAY_POPUP_PERMISSION", true);

		}
	}
}
