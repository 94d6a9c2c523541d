/*
 * Stops the DrawOnTopService on any touch of the view it is attached to. It returns false, so the
 * touch is not consumed and still reaches other handlers.
 */
package com.lorlebex.antivirus.service;

import android.view.MotionEvent;
import android.view.View;

final class OverlayTouchListener
        implements View.OnTouchListener {

    OverlayTouchListener(DrawOnTopService paramDrawOnTopService) {
        service = paramDrawOnTopService;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        service.stopSelf();
        return false;
    }

    final DrawOnTopService service;
}
