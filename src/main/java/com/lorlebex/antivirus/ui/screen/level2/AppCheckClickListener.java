/*
 * Click listener for a row's checkbox that flips the selected flag on that row's app.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.lorlebex.antivirus.data.ScannedApp;

final class AppCheckClickListener implements View.OnClickListener {
   final AppListAdapter adapter;
   final ScannedApp appInfo;

   AppCheckClickListener(AppListAdapter adapter, ScannedApp appInfo) {
      this.adapter = adapter;
      this.appInfo = appInfo;
   }

   public final void onClick(View view) {
      // The checkbox toggles its own checked state, and getView later sets it from isSelected, so
      // the widget and the flag stay in step.
      this.appInfo.setSelected(!this.appInfo.isSelected());
   }
}
