package com.lorlebex.antivirus.ui.common.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast shown under a given view, in a rounded box whose border the caller may colour.
 */
public final class CustomToast {

    private final ScrollView view;
    private final TextView textView;
    private final int duration;

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public CustomToast(Context context, int duration) {
        this.duration = duration;
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(padding);
        view = new ScrollView(context);
        view.setBackground(background);
        textView = new TextView(context);
        textView.setTextColor(Color.DKGRAY);
        textView.setPadding(padding, padding, padding, padding);
        view.addView(textView);
    }

    public void setMessage(ToastMessage message) {
        textView.setText(message.text);
    }

    public View getView() {
        return view;
    }

    public void showAt(View anchor) {
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAsDropDown(anchor);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                window.dismiss();
            }
        }, duration == Toast.LENGTH_LONG ? 3500 : 2000);
    }
}
