/*
 * Broadcast receiver that makes the app manager screen reload its app list whenever any intent it
 * is registered for arrives.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AppChangeReceiver extends BroadcastReceiver {
   final FragmentAppManager appManager;

   /**
    * The byte argument is ignored; this forwards to the private constructor.
    */
   AppChangeReceiver(FragmentAppManager appManager, byte ignored) {
      this(appManager);
   }

   private AppChangeReceiver(FragmentAppManager appManager) {
      super();
      this.appManager = appManager;
   }

   public final void onReceive(Context context, Intent intent) {
      //Load the app again
      this.appManager.loadApps();
   }
}
