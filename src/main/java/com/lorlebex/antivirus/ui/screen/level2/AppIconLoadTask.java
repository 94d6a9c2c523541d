/*
 * Loads one app's launcher icon off the main thread, halves its size, stores it on the app record,
 * and then asks the list adapter to redraw so getView picks up the stored icon. The adapter queues
 * one task per app and identifies the app by its position in appManager.apps.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

// AsyncTask for loading app icon
public final class AppIconLoadTask extends AsyncTask {
   private int position;
   final FragmentAppManager appManager;

   protected final Object doInBackground(Object[] params) {
      return this.loadIcon();
   }

   /**
    * This runs on the main thread, so redrawing the list here is allowed.
    */
   protected final void onPostExecute(Object result) {
      super.onPostExecute(result);
      this.appManager.adapter.notifyDataSetChanged();
   }

   /**
    * position indexes appManager.apps at the time the task runs.
    */
   public AppIconLoadTask(FragmentAppManager appManager, int position) {
      super();
      this.appManager = appManager;
      this.position = position;
   }

   private String loadIcon() {
      String result = null;
      try {
         // The list may have shrunk since the task was queued; a position that is now out of range
         // loads nothing.
         if(this.appManager.apps.size() > this.position) {
            BitmapDrawable icon = (BitmapDrawable)this.appManager.activity.getPackageManager().getApplicationIcon(this.appManager.apps.get(this.position).getPackageName());
            Bitmap bitmap = icon.getBitmap();
            // The halving uses integer division, so a 192x192 icon becomes 96x96.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
            BitmapDrawable drawable = new BitmapDrawable(this.appManager.activity.getResources(), scaled);
            this.appManager.apps.get(this.position).setIcon(drawable);
         }
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return result;
   }
}
