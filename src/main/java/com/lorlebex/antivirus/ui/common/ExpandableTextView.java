/*
 * Builds a vertical stack of a text block, a right-aligned expand icon and a hidden one-pixel
 * divider, then reads the text colour, size, line limit and text from XML attributes. The text
 * block starts at a fixed height of maxLines lines. A task built with this view and that line
 * count is posted to the view's message queue, so it runs only after the constructor returns.
 * Clicks on the layout go to a listener built with this view.
 */
package com.lorlebex.antivirus.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlebex.antivirus.R.styleable;

import io.lanwa.antivirus.R;

public class ExpandableTextView extends LinearLayout
{
    protected TextView textView;
    protected ImageView expandIcon;
    protected View divider;

    protected String text;
    protected int maxLines;
    protected float textSize;

    public int defaultTextColor = Color.BLACK;
    public int defaultTextSize = 12;
    public int defaultMaxLines = 3;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // In a vertical layout, right gravity puts children narrower than the row, such as the
        // icon, against the right edge.
        setGravity(Gravity.RIGHT);

        int padding = dpToPx( getContext(), 5);
        int density = dpToPx(getContext(), 3);

        textView = new TextView(getContext());
        textView.setPadding(padding, padding * 2, padding, 0);
        textView.setLineSpacing(0, 1.2f);
        addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        expandIcon = new ImageView(getContext());
        expandIcon.setPadding(padding, padding, padding * 2, padding);
        expandIcon.setImageResource(R.drawable.icon_expand_triangle);
        LayoutParams iconParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        addView(expandIcon, iconParam);

        divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.colorResolvedGray));
        divider.setPadding(0, 0, padding * 5, 0);
        // INVISIBLE, unlike GONE, keeps the divider's one-pixel row in the layout.
        divider.setVisibility(INVISIBLE);

        addView(divider, LayoutParams.MATCH_PARENT, 1);

        TypedArray a = context.obtainStyledAttributes(attrs, styleable.ExpandableTextView);

        int textColor = a.getColor(1, defaultTextColor);
        // The default is used as raw pixels, because the size is later applied with
        // COMPLEX_UNIT_PX, so 12 means 12px at any density.
        textSize = a.getDimensionPixelSize(0, defaultTextSize);
        maxLines = a.getInt(2, defaultMaxLines);
        text = a.getString(3);

        float textSize = this.textSize;
        int maxLine = this.maxLines;
        String text = this.text;

        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(text);
        // Fixes the collapsed height to maxLines lines plus the padding, e.g. 3 lines of 20px give
        // 60px of text.
        textView.setHeight((int)(maxLine * textView.getLineHeight()) + textView.getPaddingTop() + textView.getPaddingBottom());

        final int lineCount = maxLine;
        post(new ExpandCollapseVisibilityTask(this, lineCount));

        // Recycled only after every attribute has been read; the array must not be used after
        // this.
        a.recycle();

        setOnClickListener(new ExpandToggleClickListener(this));
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 5dp at density 1.5 gives
     * 7.5 + 0.5 = 8px.
     */
    private static int dpToPx(Context context, float dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
    }
}
