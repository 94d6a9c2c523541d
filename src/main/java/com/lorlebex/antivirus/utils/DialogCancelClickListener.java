package com.lorlebex.antivirus.utils;

import android.view.View;

import com.lorlebex.antivirus.ui.common.UniversalDialog;

/**
 * Click handler that only dismisses the given dialog.
 */
final class DialogCancelClickListener implements View.OnClickListener {
	final UniversalDialog _dialog;

	DialogCancelClickListener(UniversalDialog dialog) {
		this._dialog = dialog;
	}
	
	public final void onClick(View v){
		this._dialog.dismiss();
	}
}
