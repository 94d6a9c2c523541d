/*
 * Click listener for a row's selection panel that hands the row's app to the app manager and
 * closes the panel.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.lorlebex.antivirus.data.ScannedApp;

final class AppSelectClickListener implements View.OnClickListener {
   final AppListAdapter adapter;
   final ScannedApp appInfo;

   AppSelectClickListener(AppListAdapter adapter, ScannedApp appInfo) {
      this.adapter = adapter;
      this.appInfo = appInfo;
   }

   public final void onClick(View view) {
      this.adapter.appManager.selectApp(appInfo);
      this.adapter.appManager.selectedApp = this.appInfo;
      // Position -1 means no row is selected, so the redraw takes the slide-back path for the row
      // that is still marked expanded.
      this.adapter.selectPosition(-1);
   }
}
