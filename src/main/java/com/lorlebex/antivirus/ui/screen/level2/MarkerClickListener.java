package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

final class MarkerClickListener implements AMap.OnMarkerClickListener {

    final DeviceFragment screen;

    MarkerClickListener(DeviceFragment screen) {
        this.screen = screen;
    }

    /**
     * Returning false leaves the map's default marker behaviour in place after the detail panel
     * slides.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        screen.noticeLayout.setVisibility(View.INVISIBLE);
        screen.slideDetail(true);
        return false;
    }
}
