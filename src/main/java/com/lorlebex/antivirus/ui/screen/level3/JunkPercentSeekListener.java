/*
 * Maps a seek bar onto four junk notification percentages, 50, 60, 70 and 80, and saves the chosen
 * one to preferences and to the adapter's selectedPosition.
 */
package com.lorlebex.antivirus.ui.screen.level3;

import android.widget.SeekBar;

import com.lorlebex.antivirus.utils.Prefs;

final class JunkPercentSeekListener implements SeekBar.OnSeekBarChangeListener {
   final NotificationAdapter settings;

   JunkPercentSeekListener(NotificationAdapter settings) {
      this.settings = settings;
   }

   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      StringBuilder log = new StringBuilder("progress is ");
      log.append(progress).toString();
      // On a step of 20 the percentage is saved, otherwise the bar snaps to the nearest step
      if (progress == 0 || ((progress == 20 ? 1 : 0) | (progress == 40 ? 1 : 0)) != 0 || progress == 60) {
         // For example, progress 40 gives step 2, and 2 * 10 + 50 = 70.
         int step = progress / 20;
         this.settings.selectedPosition = step * 10 + 50;
         Prefs.setInt("pref_key_notification_junk_percentage", this.settings.selectedPosition);
      } else if (progress <= 10) {
         seekBar.setProgress(0);
      } else if (progress > 10 && progress <= 30) {
         seekBar.setProgress(20);
      } else if (progress > 30 && progress <= 50) {
         seekBar.setProgress(40);
      } else if (progress > 50) {
         seekBar.setProgress(60);
      }

   }

   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
