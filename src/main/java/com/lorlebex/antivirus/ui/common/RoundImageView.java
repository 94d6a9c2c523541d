/*
 * Draws a drawable taken from XML attributes clipped to a circle or rounded rectangle, then
 * strokes a thin circular border. Each frame the drawable is scaled into an offscreen bitmap of
 * the view's size. A cached mask bitmap is then combined with it by Porter-Duff DST_IN, and the
 * result is copied to the screen. The constructor fixes the shape to circle, which also makes
 * onMeasure square the view.
 */
package com.lorlebex.antivirus.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorlebex.antivirus.R.styleable;

import io.lanwa.antivirus.R;

public class RoundImageView extends ImageView {

    //Border color
    private int borderColor;

    //Rounded corner radius
    private int cornerRadius;

    //Rounded corner style: 0 is circle, 1 is rounded rect
    private int shape;

    //The drawable for the ImageView
    private Drawable drawable;

    private Paint paint;

    //Mask bitmap
    private Bitmap maskBitmap;

    //XFermode
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);


    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);

        TypedArray array = context.obtainStyledAttributes(attrs, styleable.RoundImageView);
        // This drawable is held apart from the ImageView's own image, and onDraw draws only it,
        // without calling the superclass.
        drawable = array.getDrawable(2);
        borderColor = array.getColor(1,
                getResources().getColor(R.color.roundImageViewBorderGray));

        cornerRadius = 10;
        shape = 0;         //0 = circle, 1 = rounded conner

        array.recycle();
    }

    /**
     * With no attributes the drawable stays null, so onDraw draws nothing.
     */
    public RoundImageView(Context context) {
        this(context, null);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Make view always square
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //make view always square
        if (shape == 0) {
            int width = Math.min(getMeasuredWidth(), getMeasuredHeight());
            // E.g. a 200×120 measurement becomes 120×120.
            setMeasuredDimension(width, width);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable)drawable).getBitmap();
        }


        // Intrinsic sizes are read only once the drawable is known to be present.
        if (drawable != null) {
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();

            // Needs a non-zero width and height, since Bitmap.createBitmap rejects zero sizes; a
            // new bitmap is made on every draw.
            Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas fullCanvas = new Canvas(full);

            float scale;
            if (shape == 1) {
                //rectangular
                scale = Math.max(getWidth() * 1.0f / drawableWidth, getHeight() * 1.0f / drawableHeight);
            } else{
                //circle
                scale = getWidth() * 1.0f / Math.min(drawableWidth, drawableHeight);
            }
            drawable.setBounds(0, 0, (int)(drawableWidth * scale), (int)(drawableHeight * scale));
            drawable.draw(fullCanvas);

            // The mask is built once and then reused until it is recycled.
            if (maskBitmap == null || maskBitmap.isRecycled()) {
                //Draw mask
                Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas mCanvas = new Canvas(mask);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                if (shape == 1) {
                    mCanvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, paint);
                } else {
                    mCanvas.drawCircle(getWidth()/2,getWidth()/2, getWidth()/2, paint);
                }
                maskBitmap = mask;
            }

            // Reset clears the border settings left from the previous frame, so the mask is drawn
            // with a plain fill paint.
            paint.reset();
            paint.setFilterBitmap(false);
            paint.setXfermode(xfermode);
            // DST_IN keeps the drawn image only where the mask is opaque, so pixels outside the
            // black shape become transparent.
            fullCanvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);

            //Draw to canvas to the screen
            canvas.drawBitmap(full, 0, 0, null);

            //Draw border
            int w = getWidth()/2;

            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setAntiAlias(true);
            canvas.drawCircle(w, w,  w, paint);
        }
    }
}
