/*
 * List adapter for the Wi-Fi screen that reads the owning fragment's networks list on every call,
 * so replacing that list and calling notifyDataSetChanged is enough to refresh it. Rows are
 * recycled through a WifiViewHolder kept in the view tag, and each row shows a signal icon picked
 * by score, the network label, and a safe or risky state chosen by the item's selected flag.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlebex.antivirus.data.ScoredItem;
import com.lorlebex.antivirus.ui.screen.ActivityMain;

import io.lanwa.antivirus.R;

public final class WifiAdapter extends BaseAdapter {
    final FragmentWifi owner;

    public WifiAdapter(FragmentWifi fragmentWifi) {
        this.owner = fragmentWifi;
    }

    @Override
    public final int getCount() {
        return this.owner.networks.size();
    }

    @Override
    public final Object getItem(int position) {
        // Rows are not looked up by item or id here; the listeners index owner.networks by
        // position instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View inflate, ViewGroup viewGroup) {
        WifiViewHolder myViewHolder;
        // A null convertView means a new row, so it is inflated and its child views cached in a
        // holder; otherwise the holder is taken from the tag, which assumes every recycled view
        // was created by this method.
        if (inflate == null) {
            inflate = ((LayoutInflater) this.owner.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_wifi_item, viewGroup, false);
            myViewHolder = new WifiViewHolder(this.owner);
            myViewHolder.signalIcon = (ImageView) inflate.findViewById(R.id.iv_wifi_signal);
            myViewHolder.lockIcon = (ImageView) inflate.findViewById(R.id.iv_wifi_lock);
            myViewHolder.ssidText = (TextView) inflate.findViewById(R.id.tv_wifi_ssid);
            myViewHolder.stateIcon = (ImageView) inflate.findViewById(R.id.iv_wifi_state);
            myViewHolder.stateText = (TextView) inflate.findViewById(R.id.tv_wifi_state);
            inflate.setTag(myViewHolder);
        } else {
            myViewHolder = (WifiViewHolder) inflate.getTag();
        }
        final ScoredItem scoredItem = this.owner.networks.get(position);
        // The score indexes signalIcons directly, so it must be 0 to 4; a score of 3, for example,
        // shows the strength-3 icon.
        myViewHolder.signalIcon.setImageResource(this.owner.signalIcons[scoredItem.getScore()]);
        myViewHolder.ssidText.setText(scoredItem.getLabel());
        // Both branches set the lock visibility, state icon, text and colour, so a recycled row
        // never keeps the previous network's look; binding a selected row also calls
        // setResultOk(1) on the activity each time.
        if (scoredItem.isSelected()) {
            myViewHolder.lockIcon.setVisibility(View.VISIBLE);
            myViewHolder.stateIcon.setImageResource(R.drawable.icon_wifi_status_safe);
            myViewHolder.stateText.setText(this.owner.getString(R.string.deep_audit_apk_status_safe));
            ((ActivityMain) this.owner.getActivity()).setResultOk(1);
            myViewHolder.stateText.setTextColor(this.owner.activity.getResources().getColor(R.color.colorWifiGreen));
        } else {
            myViewHolder.lockIcon.setVisibility(View.INVISIBLE);
            myViewHolder.stateIcon.setImageResource(R.drawable.icon_wifi_status_risky);
            myViewHolder.stateText.setText(this.owner.getString(R.string.os_risky));
            myViewHolder.stateText.setTextColor(this.owner.activity.getResources().getColor(R.color.colorOrange));
        }
        return inflate;
    }
}
