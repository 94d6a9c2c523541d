/*
 * Shows a dialog built from a fixed layout, with an icon, a title and up to three text buttons
 * whose backgrounds follow one of three colour resources. Values from the constructor and setters
 * are kept in fields until onCreate. onCreate finds the views, applies the colour theme and then
 * pushes texts, click listeners and visibilities into them. Listeners and visibilities reach the
 * views only in onCreate, so they must be set before the dialog is first shown; the two text
 * setters also update a view that already exists.
 */
package com.lorlebex.antivirus.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import io.lanwa.antivirus.R;

public final class UniversalDialog extends Dialog
{
    private int iconRes = R.drawable.icon_dialog_info;
    private int backgroundRes = R.drawable.bg_dialog_normal;
    private int colorRes = R.color.colorSafeBlue;
    /**
     * Empty-string defaults make unset texts show as blank rather than null.
     */
    private String title = "";
    private String message = "";
    private String rightText = "";
    private String leftText = "";
    private View.OnClickListener leftClickListener = null;
    private View.OnClickListener midClickListener = null;
    private View.OnClickListener rightClickListener = null;

    private RelativeLayout backLayout = null;
    private LinearLayout buttonContainer = null;
    private ImageView topBackground = null;
    private ImageView dialogIcon = null;
    private CustomTextView mainTextView = null;
    private CustomTextView leftTextView = null;
    private CustomTextView midTextView = null;
    private CustomTextView rightTextView = null;
    private View line1 = null;
    private View line2 = null;

    /**
     * The middle button and its divider are hidden by default, while the left and right buttons
     * are shown.
     */
    private int leftVisibility = View.VISIBLE;
    private int midVisibility = View.GONE;
    private int rightVisibility = View.VISIBLE;

    public UniversalDialog(Context context, int iconRes, int backgroundRes, String title, int colorRes) {
        super(context);
        this.iconRes = iconRes;
        this.backgroundRes = R.drawable.bg_dialog_normal;
        this.title = title;
        this.colorRes = colorRes;
    }


    public final void setRightText(String rightText) {
        this.rightText = rightText;
        // Before onCreate the view is null, so the text is only kept here and applied later by the
        // call in onCreate.
        if (this.rightTextView != null) {
            this.rightTextView.setText(rightText);
        }
    }

    /**
     * Like setRightText, this also updates the view directly once onCreate has found it.
     */
    public final void setLeftText(String leftText) {
        this.message = leftText;
        if (this.leftTextView != null) {
            this.leftTextView.setText(leftText);
        }
    }

    /**
     * Only writes fields; onCreate hands them to the views, so a call after the dialog is created
     * does not change the buttons.
     */
    public final void setButtonListeners(View.OnClickListener leftClickListener, View.OnClickListener midClickListener, View.OnClickListener rightClickListener) {
        this.leftClickListener = leftClickListener;
        this.midClickListener = null;
        this.rightClickListener = rightClickListener;
    }
    
    /**
     * Only writes fields, which onCreate applies to the buttons and dividers.
     */
    public final void setButtonVisibility(int left, int mid, int right) {
        this.leftVisibility =left;
        this.midVisibility = View.GONE;
        this.rightVisibility = View.VISIBLE;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflates the layout; every findViewById below depends on it having run.
        this.setContentView(R.layout.dialog_custom_universal);
        this.backLayout = (RelativeLayout) this.findViewById(R.id.rl_back);
        this.buttonContainer = (LinearLayout) this.findViewById(R.id.container_buttons);
        this.topBackground = (ImageView) this.findViewById(R.id.iv_top_background);
        this.dialogIcon = (ImageView) this.findViewById(R.id.iv_dialog_icon);
        this.mainTextView = (CustomTextView) this.findViewById(R.id.tv_main_text);
        this.leftTextView = (CustomTextView) this.findViewById(R.id.tv_left);
        this.midTextView = (CustomTextView) this.findViewById(R.id.tv_mid);
        this.rightTextView = (CustomTextView) this.findViewById(R.id.tv_right);
        this.line1 = this.findViewById(R.id.line1);
        this.line2 = this.findViewById(R.id.line2);

        // Only these three colour ids are themed, each with matching top, bottom and button
        // backgrounds; any other id keeps the layout's own backgrounds.
        if (this.colorRes == R.color.colorSafeBlue) {
            // Any exception, such as a missing view or drawable, is printed and stops the rest of
            // this branch, but onCreate goes on with the remaining steps.
            try {
                this.backLayout.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.box_top_cornor_blue));
                this.buttonContainer.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.box_bot_cornor_blue));
                this.leftTextView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.selector_color_blue));
                this.midTextView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.selector_color_blue));
                this.rightTextView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.selector_color_blue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.colorRes == R.color.colorDangerRed) {
            try {
                this.backLayout.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.box_top_cornor_red));
                this.buttonContainer.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.box_bot_cornor_red));
                this.leftTextView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.selector_color_red));
                this.midTextView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.selector_color_red));
                this.rightTextView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.selector_color_red));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (this.colorRes == R.color.colorRiskYellow) {
            try {
                this.backLayout.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.box_top_cornor_yellow));
                this.buttonContainer.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.box_bot_cornor_yellow));
                this.leftTextView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.selector_color_yellow));
                this.midTextView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.selector_color_yellow));
                this.rightTextView.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.selector_color_yellow));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A lookup returns null when the layout lacks the id, so each view is checked before use.
        if (this.topBackground != null) {
            this.topBackground.setImageResource(this.backgroundRes);
        }

        if (this.dialogIcon != null) {
            this.dialogIcon.setImageResource(this.iconRes);
        }

        if (this.mainTextView != null) {
            this.mainTextView.setText(this.title);
        }

        this.setLeftText(this.message);

        if (this.midTextView != null) {
            this.midTextView.setText(this.leftText);
        }

        this.setRightText(this.rightText);

        if (this.leftTextView != null) {
            // A null listener here leaves the button without a click handler.
            this.leftTextView.setOnClickListener(this.leftClickListener);
        }

        if (this.midTextView != null) {
            this.midTextView.setOnClickListener(this.midClickListener);
        }

        if (this.rightTextView != null) {
            this.rightTextView.setOnClickListener(this.rightClickListener);
        }

        // The left button and the first divider share one visibility and are set only when both
        // views exist.
        if (this.leftTextView != null && this.line1 != null) {
            this.leftTextView.setVisibility(this.leftVisibility);
            this.line1.setVisibility(this.leftVisibility);
        }

        // The middle button and the second divider are paired the same way.
        if (this.midTextView != null && this.line2 != null) {
            this.midTextView.setVisibility(this.midVisibility);
            this.line2.setVisibility(this.midVisibility);
        }

        // The right button has no divider of its own.
        if (this.rightTextView != null) {
            this.rightTextView.setVisibility(this.rightVisibility);
        }
    }
}
