package com.lorlebex.antivirus.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlebex.antivirus.R.styleable;

public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    public CustomTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    /**
     * This constructor skips applyFont, so views built in code keep the default typeface.
     */
    public CustomTextView(final Context context) {
        super(context);
    }

    /**
     * apply font attribute to this view
     *
     * @param attrs the attributes of this view
     */
    private void applyFont(final AttributeSet attrs) {
        final Context context = getContext();
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, styleable.CustomTextView);
        // Index 0 is the font name attribute in the styleable.
        final String fontName = typedArray.getString(0);
        // Fonts are not loaded in the layout editor or when no font is given. recycle runs either
        // way.
        if (!isInEditMode() && (fontName != null)) {
            // try to load the typeface and apply it to this view
            // if font name equals HelveticaNeue, just do nothing
            if (!fontName.equalsIgnoreCase("HelveticaNeue")) {
                final Typeface typeface = TypefaceCache.loadTypeface(context, fontName);
                setTypeface(typeface);
            }
        }
        typedArray.recycle();
    }
}
