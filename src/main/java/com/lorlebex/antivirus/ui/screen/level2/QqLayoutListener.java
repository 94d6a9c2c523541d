/*
 * On the first global layout after the activity is set, measures the QQ button and rescales the
 * login_qq drawable to a height derived from it. The done flag then makes later layout passes skip
 * the work.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import io.lanwa.antivirus.R;

final class QqLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LoginFragment fragment;

	QqLayoutListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {

		if (fragment.activity != null && !fragment.qqLayoutDone) {
			int height = fragment.qqButton.getHeight();
			int width = fragment.qqButton.getWidth();

			// The measured height passes through dpToPx, so a 50-pixel button at density 2.0 gives
			// a target of 100.
			int deviceHeight = fragment.dpToPx(height);

			try {
				/**
				 * Prepare bitmaps
				 */
				Bitmap qqBitmap = BitmapFactory.decodeResource(
						fragment.activity.getResources(), R.drawable.login_qq);

				int qqW = qqBitmap.getWidth();
				int qqH = qqBitmap.getHeight();

				float newQQHeight = deviceHeight;

				// Only the height sets the scale, and it is applied to both axes to keep the
				// aspect ratio. A 200-pixel-high bitmap with target 100 scales by 0.5.
				float scaleQQHeight = ((float) newQQHeight) / qqH;

				Matrix matrix = new Matrix();
				matrix.postScale(scaleQQHeight, scaleQQHeight);

				Bitmap resizedBitmap = Bitmap.createBitmap(qqBitmap, 0, 0, qqW, qqH,
						matrix, true);

				BitmapDrawable qqIcon = new BitmapDrawable(resizedBitmap);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Set even when decoding threw, so the work runs at most once.
			fragment.qqLayoutDone = true;
			new Bundle();
		}
	}
}
