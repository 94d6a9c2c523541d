/*
 * Dismisses the owning popup's window when a touch lands outside it and consumes that event; other
 * touches return false and proceed normally.
 */
package com.lorlebex.antivirus.ui.common.popup;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements View.OnTouchListener {
    final BasePopup popup;

    OutsideTouchListener(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            popup.popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
