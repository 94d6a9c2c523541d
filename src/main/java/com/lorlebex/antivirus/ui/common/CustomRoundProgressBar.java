/*
 * Draws a circular progress indicator in onDraw: a background ring, then the progress from 12
 * o'clock as a stroked arc (style 0) or a filled pie (style 1). A two-line bitmap and an optional
 * text bitmap sit left of the ring's top, with a scaled icon to its right. Colours, text, icon,
 * showText and style come from XML attributes, while stroke width and text size come only from
 * setters. setMax must run before setProgress, since progress is clamped to max.
 */
package com.lorlebex.antivirus.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorlebex.antivirus.R.styleable;

import io.lanwa.antivirus.R;

public class CustomRoundProgressBar extends View {
	/**
	 * 圆环颜色
	 */
	private int ringColor;

	private int progressColor;

	private int shadowColor;

	private int textColor;

	private float textSize;
	/**
	 * 圆环的宽度
	 */
	private int strokeWidth;
	/**
	 * 圆环的画笔
	 */
	private Paint paint = new Paint();
	/**
	 * 当前进度
	 */
	private int progress;
	/**
	 * 最大进度
	 */
	private int max;
	private String text;
	private int iconRes;
	private boolean showText;
	/**
	 * 0 draws a stroked arc and 1 a filled pie; any other value draws no progress.
	 */
	private int progressStyle;
	private RectF arcBounds = new RectF();

	public CustomRoundProgressBar(Context context) {
		this(context, null);
	}

	public CustomRoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomRoundProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				styleable.CustomRoundProgressBar);
		// strokeWidth and textSize are not read from attributes and stay 0 until setStrokeWidth
		// and setTextSize run.
		this.ringColor = a.getColor(0, 0);
		this.progressColor = a.getColor(1, Color.WHITE);
		this.shadowColor = a.getColor(2, this.getResources().getColor(R.color.colorShadow));
		this.textColor = a.getColor(6, this.getResources().getColor(R.color.colorSafeTextBlue));
		this.text = a.getString(4) != null ? a.getString(4) : "";
		this.iconRes = a.getResourceId(5, R.drawable.icon_virus_scan);
		this.showText = a.getBoolean(9, true);
		this.progressStyle = a.getInt(10, 0);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.strokeWidth = Math.round(this.strokeWidth);
		this.max = this.getMax();
		/** draw ring as background */
		int centre = this.getWidth() / 2;
		// The ring is inset by half the stroke to stay inside the view; width 200 and stroke 20
		// give centre 100 and radius 90. centre serves as both x and y, so the ring is vertically
		// centred only in a square view.
		int radius = centre - this.strokeWidth / 2;

		this.paint.setColor(this.ringColor);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(this.strokeWidth);
		this.paint.setAntiAlias(true);
		canvas.drawCircle(centre, centre, radius, this.paint);

		/** draw progress */
		this.paint.setStrokeWidth(this.strokeWidth);
		this.paint.setColor(this.progressColor);
		this.paint.setStrokeCap(Paint.Cap.ROUND);
		this.arcBounds.set(centre - radius, centre - radius, centre + radius, centre + radius);
		switch (this.progressStyle) {
		case 0:
			this.paint.setStyle(Paint.Style.STROKE);

			// max is 0 until setMax runs, and no arc is drawn then.
			// Progress 250 of max 1000 gives 250*360/1000 = 90 degrees clockwise from 12 o'clock.
			if (this.max != 0)
				canvas.drawArc(this.arcBounds, -90.0F, this.progress * 360 / this.max, false, this.paint);
			break;
		case 1:
			this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Skipped at progress 0 as well, so an empty pie draws nothing.
			if (this.progress != 0 && this.max != 0)
				canvas.drawArc(this.arcBounds, -90.0F, this.progress * 360 / this.max, true, this.paint);
			break;
			default:
				break;
		}

		// Measured with the paint's current text size, which is set to textSize only further down,
		// so the first draw measures with the default size.
		float textWidth = this.paint.measureText(this.text);

		

		/** draw strike-through lines at the top of the circle */
		this.paint.setColor(shadowColor);
		Bitmap bitmap = CustomRoundProgressBar.getTextWithStrikeThroughBitmap(text, textSize, strokeWidth, shadowColor, progressColor);
		// y is the ring's outer top edge: centre 100, radius 90 and stroke 20 give 0. x starts
		// textWidth + 20 px left of centre.
		canvas.drawBitmap(bitmap , centre - textWidth - 20, centre - radius - (strokeWidth/2), null);

		
		this.paint.setColor(progressColor);
		this.paint.setStrokeWidth(0);
		this.paint.setColor(textColor);
		
		this.paint.setTextSize(textSize);
	        
	        Bitmap bm = CustomRoundProgressBar.getTextBitmap(text, textSize, textColor);
		
		// The text shows only for style 0 with showText set.
		if(this.showText && this.progressStyle == 0){
			canvas.drawBitmap(bm, centre - textWidth - 20, centre - radius - (bm.getHeight()/2),
					null);
		}

		/** draw icon at the top of the circle */
		Bitmap rawBitmap = BitmapFactory.decodeResource(this.getResources(),
				this.iconRes);

		int extraW = this.strokeWidth * 3;
		int extraH = this.strokeWidth * 3;

		// The icon is 3/5 of the stroke tall and keeps its aspect ratio through integer division:
		// stroke 20 and a 48×32 icon give 18×12. Both sizes must come out at least 1 or
		// createScaledBitmap throws, which needs a stroke of at least 2.
		int extendWidth = Math.round(extraW * rawBitmap.getWidth()
				/ (rawBitmap.getHeight() * 5));
		int extendHeight = Math.round(extraH / 5);

		Bitmap result = Bitmap.createScaledBitmap(rawBitmap, extendWidth,
				extendHeight, true);

		// The icon's x starts a quarter of textSize right of centre, and it is vertically centred
		// on the ring's top.
		canvas.drawBitmap(
				result,
				centre + this.textSize / 4,
				centre - radius - (result.getHeight() / 2),
				null);
	}
	
	/**
	 * Draws into a bitmap sized text width + stroke + 30 by stroke + 8. A line in color rises from
	 * 8 px below the top line at the left, then a horizontal line in progressColor runs along y =
	 * stroke / 2.
	 */
	static Bitmap getTextWithStrikeThroughBitmap(String string, float textSize,
			int strokeWidth, int color, int progressColor) {

		int lineHeight = 8;
		Paint tempPaint = new Paint();
		tempPaint.setColor(color);
		tempPaint.setTextSize(textSize);
		tempPaint.setStrokeCap(Paint.Cap.ROUND);
		tempPaint.setStrokeWidth(strokeWidth);
		tempPaint.setAntiAlias(true);
		tempPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		int g = 20;
		int lineLength = (int) tempPaint.measureText(string);
		Bitmap tempBitmap = Bitmap.createBitmap(lineLength + strokeWidth + g
				+ 10, strokeWidth + 8, Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas(tempBitmap);

		float middle = 0;
		tempCanvas.drawLine(strokeWidth / 2 + 2, lineHeight + (strokeWidth / 2), strokeWidth/2 + lineLength - 4, middle + (strokeWidth/2), tempPaint);
		
		tempPaint.setColor(progressColor);
		tempCanvas.drawLine(strokeWidth / 2 + 5, middle + strokeWidth/2 , strokeWidth/2 + lineLength - 3, middle + strokeWidth/2, tempPaint);

		return tempBitmap;
	}

	// renders the text into a bitmap, shifted 20px to the right
	static Bitmap getTextBitmap(String string, float textSize, int color) {
		Paint tempPaint = new Paint();
		tempPaint.setTextSize(textSize);
		tempPaint.setColor(color);
		tempPaint.setTextAlign(Paint.Align.LEFT);
		tempPaint.setAntiAlias(true);
		tempPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// A baseline at -ascent puts the tallest glyph tops at y 0; the height adds descent, and
		// the width rounds the measured text and adds the 20 px offset.
		float baseline = -tempPaint.ascent();
		Bitmap tempBitmap = Bitmap.createBitmap((int) (tempPaint.measureText(string) + 0.5f) + 20,
				(int) (tempPaint.descent() + baseline + 0.5f), Bitmap.Config.ARGB_8888);
		new Canvas(tempBitmap).drawText(string, 20, baseline, tempPaint);
		return tempBitmap;
	}

	/**
	 * Synchronized like setMax, so onDraw reads a max written on another thread.
	 */
	private synchronized int getMax() {
		return this.max;
	}

	/**
	 * 设置进度的最大值
	 */
	public final synchronized void setMax(int max) {
		// Stores the given maximum. It must run before the first draw.
		this.max = max;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 */
	public final synchronized void setProgress(int progress) {
		// Negative values throw; values above max are cut to max, so with max 100,
		// setProgress(130) stores 100 and redraws.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > this.max) {
			progress = this.max;
		}
		if (progress <= this.max) {
			this.progress = progress;
			this.postInvalidate();
		}
	}

	/**
	 * Stored only; the new size shows at the next draw.
	 */
	public final void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * Stored only; it also sizes the icon at the next draw.
	 */
	public final void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
}
