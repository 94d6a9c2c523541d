/*
 * A row holder for NavAdapter that looks up the title and icon views once by id, so binding only
 * sets their content; it also keeps the row's root view and the owning adapter.
 */
package com.lorlebex.antivirus.ui.drawer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.lanwa.antivirus.R;

final class NavViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    ImageView iconView;
    TextView titleView;
    final NavAdapter adapter;

    public NavViewHolder(NavAdapter adapter, View rootView) {
        super(rootView);
        this.adapter = adapter;
        this.rootView = rootView;
        titleView = (TextView) rootView.findViewById(R.id.title);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
    }
}
