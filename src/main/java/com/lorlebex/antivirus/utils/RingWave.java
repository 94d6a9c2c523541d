/*
 * Custom view that draws expanding, fading stroke circles. startWave queues a point and posts
 * tickTask after one second. spawnRing adds a ring and, when the list was empty, sets animating
 * and sends message 0 to animHandler, while advanceRings steps every ring's alpha and radius.
 * onDraw paints the shared rings list.
 */
package com.lorlebex.antivirus.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RingWave extends View {
    private int maxRings = 13;

    /**
     * the time delay (in ms) before the tick task is run
     */
    int delay;

    /**
     * whether the animation is running
     */
    boolean animating = false;

    /**
     * Stroke colour of the rings; only the first entry is used
     */
    private int[] colors = { Color.WHITE };

    /**
     * Parallel lists: entry i of each describes the same queued point, so they must always grow
     * together, as startWave and queueWave do.
     */
    List<Integer> xCoords;
    List<Integer> yCoords;
    List<Integer> widths;
    ArrayList<RingWaveCircle> rings;

	Handler handler;
    Handler animHandler = new RingWaveHandler(this);
    private Runnable tickTask;

    /** Adds a ring at (x,y) and starts the animation if no ring was shown yet.
     */
    static void spawnRing(RingWave wave, int x, int y, int width) {
        // An empty list before the add means no animation is in progress, so the flag is set and
        // the first message is sent; otherwise the ring is only added.
        if (wave.rings.size() == 0) {
            wave.createRing(x, y, width);
            wave.animating = true;
            wave.animHandler.sendEmptyMessage(0);
        } else {
            wave.createRing(x, y, width);
        }
    }

    /** Fades and grows every ring; fully transparent rings are removed.
     */
    static void advanceRings(RingWave wave) {
        for (int i = 0; i < wave.rings.size(); i++) {
            RingWaveCircle ring = wave.rings.get(i);
            int currentAlpha = ring.paint.getAlpha();
            if (currentAlpha == 0) {
                wave.rings.remove(i);
                if (wave.rings.size() == 0) {
                    wave.animating = false;
                }
            } else {
                // The ring's alpha field is the per-step decrement, and any result below it clamps
                // to 0. With a step of 50, alpha goes 180, 130, 80, 30, then 30 minus 50 clamps to
                // 0, and the next pass removes the ring.
                int newAlpha = currentAlpha - ring.alpha;
                if (newAlpha < ring.alpha) {
                    newAlpha = 0;
                }
                ring.paint.setAlpha(newAlpha);
                // Radius grows 3 per step, so in that example the ring widens by 12 before it
                // vanishes.
                ring.radius += 3;
                ring.paint.setStrokeWidth(3.0F);
                if (wave.rings.size() == 0) {
                    wave.animating = false;
                }
            }
        }
    }

    public RingWave(Context context) {
        super(context);

        xCoords = new ArrayList<Integer>();
        yCoords = new ArrayList<Integer>();
        widths = new ArrayList<Integer>();
        rings = new ArrayList<RingWaveCircle>();
        // new Handler() binds to the looper of the thread that builds the view, normally the UI
        // thread, and tickTask runs there.
        handler = new Handler();
    	// The three constructors differ only in which tick-task class they install.
    	tickTask = new RingWaveTickTask(this);
    }

    public RingWave(Context context, AttributeSet attrs) {
        super(context,attrs);

        xCoords = new ArrayList<Integer>();
        yCoords = new ArrayList<Integer>();
        widths = new ArrayList<Integer>();
        rings = new ArrayList<RingWaveCircle>();
        handler = new Handler();
    	tickTask = new RingWaveTickTask2(this);
    }

    public RingWave(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);

        rings = new ArrayList<RingWaveCircle>();
        xCoords = new ArrayList<Integer>();
        yCoords = new ArrayList<Integer>();
        widths = new ArrayList<Integer>();
        handler = new Handler();
    	tickTask = new RingWaveTickTask3(this);
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returns true for every action so the view keeps receiving the gesture; the switch does
		// nothing in any case.
		super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		default:
			break;
		}
		return true;
	}

    public final void startWave(int x, int y, int width) {
        xCoords.add(x);
        yCoords.add(y);
        // The width argument is not stored: startWave always queues 5, and queueWave always queues
        // 10.
        widths.add(5);
    	
    	delay = 1000;
    	// Each call posts tickTask again, so several calls within one second schedule several
    	// runs.
    	handler.postDelayed(tickTask, delay);
    }
    
    public final void queueWave(int x, int y, int width) {
        xCoords.add(x);
        yCoords.add(y);
        widths.add(10);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The tick task reposts itself, so it is removed once the view leaves its window.
        handler.removeCallbacks(tickTask);
        super.onDetachedFromWindow();
    }
	
    @Override
    protected void onDraw(Canvas canvas) {
        // Rings are drawn in list order, so later rings paint over earlier ones.
        for (int i = 0; i < rings.size(); i++) {
        	RingWaveCircle ring = rings.get(i);
        	canvas.drawCircle(ring.centerX, ring.centerY, ring.radius, ring.paint);
        }
    }
    
    /** Spawns a new RingWaveCircle at (x,y); width is the alpha it loses per step
     * 
     */
    final void createRing(int x, int y, int width) {
        RingWaveCircle ring 	 = new RingWaveCircle(this, (byte) 0);
        ring.centerX 		 = x;
        ring.centerY 		 = y;
        Paint paint 		 = new Paint();
        paint.setColor(colors[0]);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(180);
        ring.paint 			 = paint;
        ring.alpha			 = width;
        rings.add(ring);
    }

}
