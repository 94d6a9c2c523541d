package com.easyandroidanimations.library;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Stand-in for an EasyAndroidAnimations bounce animation (obfuscated name kept as the code calls
 * it): {@code new c(view).a(distance).a(duration).a()} bounces the view up by the distance and
 * lets it settle back, over the duration.
 */
public class c {

    private final View view;
    private float distance = 20f;
    private long duration = 500L;

    public c(View view) {
        this.view = view;
    }

    public c a(float distance) {
        this.distance = distance;
        return this;
    }

    public c a(long duration) {
        this.duration = duration;
        return this;
    }

    public void a() {
        ObjectAnimator bounce = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                0f, -distance, 0f, -distance / 2, 0f, -distance / 4, 0f);
        bounce.setDuration(duration);
        bounce.start();
    }
}
