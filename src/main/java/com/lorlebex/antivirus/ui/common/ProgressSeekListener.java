/*
 * Seek bar listener that, while the progress bar is animating, places the score label centred over
 * the thumb position. It then rewrites the label as a half-size health points label followed by
 * the current progress number. Touch start and stop are ignored.
 */
package com.lorlebex.antivirus.ui.common;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.lorlebex.antivirus.AntivirusApp;

import io.lanwa.antivirus.R;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
   private final CustomProgressBar progressBar;
   private final Context context;

   ProgressSeekListener(CustomProgressBar progressBar, Context context) {
      this.progressBar = progressBar;
      this.context = context;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Progress changes outside an animation leave the label untouched.
      if (this.progressBar.animating) {
            //noinspection ResourceType
         RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
         lp.setMargins(0, 0, 0, (int)this.context.getResources().getDimension(R.dimen.scan_seek_bar_padding_bottom));
         // The usable track excludes padding; e.g. width 500 with 20 padding on each side gives
         // 460.
         int trackWidth = this.progressBar.trackWidth - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
         // Thumb x comes from the progress fraction; progress 50 of max 100 gives 460 * 50 / 100 +
         // 20 = 250, multiplying before dividing to keep integer precision.
         int touchX = trackWidth * seekBar.getProgress() / seekBar.getMax() + seekBar.getPaddingLeft();
         this.progressBar.textWidth = this.progressBar.scoreText.getWidth();
         // This left margin centres the label over that x using its current width, so a 40px label
         // starts at 230.
         lp.setMargins(touchX - this.progressBar.textWidth / 2, 0, 0, 0);
         this.progressBar.scoreText.setLayoutParams(lp);
         SpannableString ss = new SpannableString(CustomProgressBar.healthPointsLabel);
         ss.setSpan(new RelativeSizeSpan(0.5F), 0, ss.length(), 0);
         if (!AntivirusApp.isEnabled()) {
            // Colour 0 is fully transparent, so when isEnabled is false the label is drawn
            // invisibly but still takes its space.
            ss.setSpan(new ForegroundColorSpan(0), 0, ss.length(), 0);
         }

         this.progressBar.scoreText.setText(ss);
         // The number comes from the progress argument, while placement used
         // seekBar.getProgress(); it is appended at normal size after the shrunk label.
         ss = new SpannableString("" + progress);
         this.progressBar.scoreText.append(ss);
      }

   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
