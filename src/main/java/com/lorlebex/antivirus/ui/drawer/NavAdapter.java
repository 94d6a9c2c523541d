/*
 * A RecyclerView adapter for the navigation drawer. Each row is inflated from row_nav_drawer into
 * a NavViewHolder, and binding copies the title and icon of the NavItem at that position into the
 * holder's views.
 */
package com.lorlebex.antivirus.ui.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.lanwa.antivirus.R;

import java.util.Collections;
import java.util.List;

public final class NavAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    List<NavItem> items = Collections.emptyList();

    public NavAdapter(Context context, List<NavItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Keeps the caller's list itself, so later changes to it show only after the usual notify
        // calls.
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int paramInt) {
        // Passing the parent with attach set to false gives the row proper layout params and
        // leaves attaching it to RecyclerView.
        View view = inflater.inflate(R.layout.row_nav_drawer, viewGroup, false);
        return new NavViewHolder(this,view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int paramInt) {
        NavViewHolder localViewHolder = (NavViewHolder) holder;
        NavItem localNavItem = items.get(paramInt);
        localViewHolder.titleView.setText(localNavItem.getTitle());
        Drawable drawable = context.getResources().getDrawable(localNavItem.getIconRes());
        localViewHolder.iconView.setImageDrawable(drawable);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
