package com.lorlebex.antivirus.utils;

import android.app.Activity;
import android.view.View;

import com.lorlebex.antivirus.ui.common.UniversalDialog;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;

/**
 * Closes the dialog and then switches to the login screen.
 */
final class LoginRedirectClickListener implements View.OnClickListener {
	final UniversalDialog dialog;
	final Activity activity;
	
	LoginRedirectClickListener(UniversalDialog _dialog, Activity _activity) {
		this.dialog = _dialog;
		this.activity = _activity;
	}
	
	public final void onClick(View v){
		// The activity must be an ActivityMain, or the cast throws ClassCastException after the
		// dialog has already been cancelled.
		dialog.cancel();
		
		((ActivityMain) activity).showScreen(AppScreen.LoginScreen);
	}
}
