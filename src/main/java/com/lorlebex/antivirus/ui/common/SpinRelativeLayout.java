/*
 * Draws a spinning ring over the layout's children and asks for a new frame at the end of every
 * draw. The first draw that has a non-zero size and a listener computes the ring geometry, reports
 * it and clears needsUpdate; requestRelayout sets the flag again. A time-throttled angle advances
 * between draws. A static flag on SpinFragment chooses between a fading sixteen-segment tail and a
 * plain half-white ring.
 */
package com.lorlebex.antivirus.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorlebex.antivirus.ui.screen.SpinFragment;

import io.lanwa.antivirus.R;

public class SpinRelativeLayout extends RelativeLayout {

    //Listener when size of the view changed
    private SpinSizeListener listener;

    private float angle = 0;
    boolean    needsUpdate = true;

    private RectF innerRect = new RectF();
    private RectF outerRect = new RectF();

    private Paint paint = new Paint();

    long now, lastTime;


    public SpinRelativeLayout(Context context) {
        super(context);
        now = lastTime = System.currentTimeMillis();
    }

    public SpinRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        now = lastTime = System.currentTimeMillis();

    }

    public SpinRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        now = lastTime = System.currentTimeMillis();

    }

    public SpinRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        now = lastTime = System.currentTimeMillis();

    }

    public final void setListener(SpinSizeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        if (needsUpdate) {

            float scaleRatio = 1.0f;
            int centerX, centerY;

            int dimension;
            if (w != h) {
                dimension = Math.min(w, h);
            } else {
                dimension = w;
            }
            centerX = dimension / 2;
            centerY = dimension / 2;

            //only the vertical center is scaled
            if ((float)w /(float)h > 0.6f) {
                scaleRatio = 0.85f;
                centerY *= scaleRatio;
                dimension *= scaleRatio;
            }

            //Measurement is done
            if (w != 0 && h != 0 && listener != null) {
                listener.onSizeChanged(w, h, centerX, centerY, scaleRatio);
                needsUpdate = false;
            }

            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);

            canvas.drawColor(Color.TRANSPARENT);

            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);

            // The inner square's half side is a third of the dimension, e.g. 306 for 918, and the
            // outer square is dimension/30 larger on each side (integer division, so 30 for 918).
            innerRect.left = centerX - dimension * 0.33333334f;
            innerRect.top = centerY - dimension * 0.33333334f;;
            innerRect.right = centerX + dimension * 0.33333334f;
            innerRect.bottom = centerY + dimension * 0.33333334f;
            outerRect.left = innerRect.left - dimension/30;
            outerRect.top = innerRect.top - dimension/30;;
            outerRect.right = innerRect.right + dimension/30;
            outerRect.bottom = innerRect.bottom + dimension/30;

        }
        now = System.currentTimeMillis();
        // The angle moves at most once per draw and only after 20 ms, so it turns at most one full
        // circle per second and stays within 0 to 360.
        if ((now - lastTime) >=  20) { //reduce frequency
            angle += 7.2f;
            if (angle >= 360) {
                angle -= 360;
            }
            lastTime = now;
        }


        paint.setColor(getResources().getColor(R.color.colorWhite));
        canvas.drawArc(innerRect, 0 , 360, false, paint);

        if (SpinFragment.spinActive) {
            // Sixteen 20° arcs cover 320° from the current angle, and alpha rises with i, from 0
            // at the start angle to 255 at the far end.
            for (int i = 15; i >= 0; --i) {
                int j = (int)(i/15.0f * 255);
                String alphaString = Integer.toHexString(j);
                //alpha needs two hex digits
                if (alphaString.length() == 1) {
                    alphaString = "0" + alphaString;
                }
                String color = "#" + alphaString + "ffffff";
                paint.setColor(Color.parseColor(color));
                canvas.drawArc(outerRect, angle + i * 20, 20, false, paint);
            }

        } else {
            paint.setColor(getResources().getColor(R.color.colorHalfWhite));
            canvas.drawArc(outerRect, 90 + angle, 360, false, paint);
        }

        invalidate();
    }

    public final void requestRelayout(boolean b) {
        needsUpdate = true;
    }
}
