/*
 * Wraps a PopupWindow for subclasses. The constructor creates it with an OutsideTouchListener and
 * fetches the WindowManager, and setContentView stores the view. preparePopup runs before each
 * show and applies the background, wrap-content size, focus and outside-touch settings.
 */
package com.lorlebex.antivirus.ui.common.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopup {
    protected Context context;
    protected PopupWindow popupWindow;
    protected WindowManager windowManager;
    protected View contentView;
    protected Drawable background = null;

    public BasePopup(Context context) {
        this.context = context;
        this.popupWindow = new PopupWindow(context);
        this.popupWindow.setTouchInterceptor(new OutsideTouchListener(this));
        this.windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
    }

    protected void onDismiss() {

    }

    protected final void preparePopup() {
        // contentView is only assigned by setContentView, so that call must come first.
        if (contentView == null) throw new IllegalStateException("setContentView was not called with a view to display.");

        // With no configured background an empty BitmapDrawable is used; background stays null
        // unless a subclass assigns it.
        if (background == null)
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        else
            popupWindow.setBackgroundDrawable(background);

        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Re-applies the stored view to the window on every prepare.
        popupWindow.setContentView(contentView);
    }

    public final void setContentView(View view) {
        contentView = view;
        popupWindow.setContentView(view);
    }

    public final void dismiss() {
        popupWindow.dismiss();
    }

}
