package com.lorlebex.antivirus.utils;

import android.app.AlertDialog;

/**
 * Dismisses the dialog only if it is non-null and currently showing. Any exception from dismiss is
 * swallowed.
 */
final class DialogDismissRunnable implements Runnable {
	final AlertDialog dialog;
	
	DialogDismissRunnable(AlertDialog _dialog) {
		this.dialog = _dialog;
	}
	
	public final void run() {
		 try {
			 if(dialog != null && dialog.isShowing())
				 dialog.dismiss();
		 } catch(Exception e) {
			 
		 }
	}
		
}
