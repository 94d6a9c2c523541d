package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;

final class MapClickListener implements AMap.OnMapClickListener {

    final DeviceFragment screen;

    MapClickListener(DeviceFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        screen.slideDetail(true);
        screen.noticeLayout.setVisibility(View.INVISIBLE);
    }
}
