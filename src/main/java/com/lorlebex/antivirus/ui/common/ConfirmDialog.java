package com.lorlebex.antivirus.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import io.lanwa.antivirus.R;

/**
 * UniversalDialog with a text input (a password or a message) and a middle "forget" button. The
 * buttons are left, middle and right, in the order of setButtonListeners; settings made before
 * onCreate are applied there.
 */
public final class ConfirmDialog extends Dialog {
    private int iconRes;
    private int backgroundRes;
    private int colorRes;
    private String title;
    private String leftText = "";
    private String rightText = "";
    private String cancelText = "";
    private View.OnClickListener leftClickListener;
    private View.OnClickListener midClickListener;
    private View.OnClickListener rightClickListener;
    private int leftVisibility = View.VISIBLE;
    private int midVisibility = View.GONE;
    private int rightVisibility = View.VISIBLE;
    private int passwordVisibility = View.VISIBLE;

    private EditText passwordText;

    public ConfirmDialog(Context context, int iconRes, int backgroundRes, String title, int colorRes) {
        super(context);
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.title = title;
        this.colorRes = colorRes;
    }

    public final void setButtonVisibility(int left, int mid, int right) {
        this.leftVisibility = left;
        this.midVisibility = mid;
        this.rightVisibility = right;
    }

    public final void setButtonListeners(View.OnClickListener left, View.OnClickListener mid, View.OnClickListener right) {
        this.leftClickListener = left;
        this.midClickListener = mid;
        this.rightClickListener = right;
    }

    public final void setLeftText(String text) {
        this.leftText = text;
    }

    public final void setRightText(String text) {
        this.rightText = text;
    }

    /**
     * Text of the middle button.
     */
    public final void setCancelText(String text) {
        this.cancelText = text;
    }

    public final void setPasswordVisibility(int visibility) {
        this.passwordVisibility = visibility;
    }

    public final void setForgetVisibility(int visibility) {
        this.midVisibility = visibility;
    }

    public final void setDialogBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public final boolean isPasswordVisible() {
        return this.passwordVisibility == View.VISIBLE;
    }

    public final String getPassword() {
        return this.passwordText == null ? "" : this.passwordText.getText().toString();
    }

    /**
     * The text typed into the input.
     */
    public final String getMessage() {
        return getPassword();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_custom_confirm);
        this.findViewById(R.id.rl_back).setBackgroundColor(getContext().getResources().getColor(this.colorRes));
        ((ImageView) this.findViewById(R.id.iv_top_background)).setImageResource(this.backgroundRes);
        ((ImageView) this.findViewById(R.id.iv_dialog_icon)).setImageResource(this.iconRes);
        ((CustomTextView) this.findViewById(R.id.tv_main_text)).setText(this.title);
        this.passwordText = (EditText) this.findViewById(R.id.et_password);
        this.passwordText.setVisibility(this.passwordVisibility);
        setButton(R.id.tv_left, this.leftText, this.leftClickListener, this.leftVisibility);
        setButton(R.id.tv_mid, this.cancelText, this.midClickListener, this.midVisibility);
        setButton(R.id.tv_right, this.rightText, this.rightClickListener, this.rightVisibility);
    }

    private void setButton(int id, String text, View.OnClickListener listener, int visibility) {
        CustomTextView button = (CustomTextView) this.findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(visibility);
    }
}
