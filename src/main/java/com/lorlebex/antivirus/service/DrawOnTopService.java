package com.lorlebex.antivirus.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import io.lanwa.antivirus.R;

/**
 * A simple service which use Window Manager to display a screen on top of the other apps.
 */
public class DrawOnTopService extends Service {

    private WindowManager windowManager;
    private View overlayView;

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Build the window manager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Full width, content height, no focus, so touches outside and key input still reach the
        // app underneath.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        // Keeps the overlay pinned to the bottom center of the screen.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;

        // Inflate the overlay view
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the WindowManager owns the view's layout.
        overlayView = layoutInflater.inflate(R.layout.activity_googleplay_overlay, null);
        overlayView.setOnTouchListener(new OverlayTouchListener(this));
        windowManager.addView(overlayView, layoutParams);

        // Start the animation for the tutorial on the overlay
        ImageView ivTutorial = (ImageView) overlayView.findViewById(R.id.iv_tutorial);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.google_play_anim);
        // The listener gets the service so the tutorial can react when the animation ends.
        animation.setAnimationListener(new TutorialAnimationListener(this));
        ivTutorial.startAnimation(animation);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The view is removed in onDestroy so the window does not outlive the service.
        if (overlayView != null)
            windowManager.removeView(overlayView);
    }
}
