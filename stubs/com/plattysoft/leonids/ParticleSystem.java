package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.plattysoft.leonids.b.b_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Stand-in for the Leonids particle system: oneShot bursts particles (image views of the given
 * drawable, added over the activity's window) from the centre of a view, each flying off in a
 * random direction at a speed within the set range (pixels a millisecond), scaled by the
 * modifiers, and removed when its time to live is over.
 */
public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final List<b_2> modifiers = new ArrayList<>();
    private float speedMin;
    private float speedMax;

    public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem addModifier(b_2 modifier) {
        modifiers.add(modifier);
        return this;
    }

    /** Sets the range of the particles' speeds. */
    public ParticleSystem a(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public void oneShot(View emitter, int numParticles, Interpolator interpolator) {
        final ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
        int[] at = new int[2];
        emitter.getLocationInWindow(at);
        float x = at[0] + emitter.getWidth() / 2f;
        float y = at[1] + emitter.getHeight() / 2f;
        Random random = new Random();
        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            final ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableRes);
            particle.setX(x);
            particle.setY(y);
            parent.addView(particle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            double angle = random.nextDouble() * 2 * Math.PI;
            float distance = (speedMin + random.nextFloat() * (speedMax - speedMin)) * timeToLive;
            AnimatorSet set = new AnimatorSet();
            List<Animator> parts = new ArrayList<>();
            parts.add(ObjectAnimator.ofFloat(particle, View.X, x, x + (float) (Math.cos(angle) * distance)).setDuration(timeToLive));
            parts.add(ObjectAnimator.ofFloat(particle, View.Y, y, y + (float) (Math.sin(angle) * distance)).setDuration(timeToLive));
            for (b_2 m : modifiers) {
                for (Property<View, Float> scale : Arrays.asList(View.SCALE_X, View.SCALE_Y)) {
                    ObjectAnimator s = ObjectAnimator.ofFloat(particle, scale, m.initialValue, m.finalValue);
                    s.setStartDelay(m.startMillis);
                    s.setDuration(m.endMillis - m.startMillis);
                    parts.add(s);
                }
            }
            set.playTogether(parts);
            set.setInterpolator(interpolator);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    parent.removeView(particle);
                }
            });
            set.start();
        }
    }
}
