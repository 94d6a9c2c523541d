/*
 * On the first global layout after the activity is set, measures the Weibo button. It computes a
 * uniform scale from the login_weibo drawable's height to a height derived from the button. The
 * done flag then stops later passes.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import io.lanwa.antivirus.R;

final class WeiboLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LoginFragment fragment;

	WeiboLayoutListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {

		if (fragment.activity != null && !fragment.weiboLayoutDone) {
			int height = fragment.weiboButton.getHeight();
			int width = fragment.weiboButton.getWidth();

			int deviceHeight = fragment.dpToPx(height);

			try {
			
				Bitmap weiboBitmap = BitmapFactory.decodeResource(
						fragment.activity.getResources(), R.drawable.login_weibo);

				int weiboW = weiboBitmap.getWidth();
				int weiboH = weiboBitmap.getHeight();

				float newWeiboHeight = deviceHeight;

				// For example, a 60-pixel button at density 2.0 gives a target of 120, and a
				// 240-pixel-high bitmap then scales by 0.5.
				float scaleWeiboHeight = ((float) newWeiboHeight) / weiboH;

				Matrix matrix = new Matrix();
					matrix.postScale(scaleWeiboHeight, scaleWeiboHeight);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Set even after an exception, so the work runs at most once.
			fragment.weiboLayoutDone = true;
			new Bundle();
		}
	}

}
