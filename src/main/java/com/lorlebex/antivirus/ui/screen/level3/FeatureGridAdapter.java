package com.lorlebex.antivirus.ui.screen.level3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorlebex.antivirus.ui.common.CustomTextView;

import io.lanwa.antivirus.R;

/**
 * Rows of the About screen's feature list: the icon named in about_feature_icon beside the name at
 * the same index of about_feature_name.
 */
final class FeatureGridAdapter extends BaseAdapter {
    final AboutFragment fragment;

    FeatureGridAdapter(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        return fragment.featureNames.length;
    }

    @Override
    public final Object getItem(int position) {
        return fragment.featureNames[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(fragment.activity).inflate(R.layout.row_about_feature, parent, false);
        int icon = fragment.getResources().getIdentifier(fragment.featureIcons[position], "drawable", fragment.activity.getPackageName());
        ((ImageView) row.findViewById(R.id.iv_feature_icon)).setImageResource(icon);
        ((CustomTextView) row.findViewById(R.id.tv_feature_name)).setText(fragment.featureNames[position]);
        return row;
    }
}
