package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one row of the app list for reuse.
 */
final class AppListViewHolder {
	/**
	 * Only the fragment is set at construction; the row views are assigned by whoever inflates the
	 * row.
	 */
	final FragmentAppManager fragment;

	View selectionTouchArea;
	ImageView icon;

	TextView title; // name
	TextView version;
	TextView size;

	CheckBox checkBox;

	LinearLayout itemsLayout;
	LinearLayout selectionLayout;

	View statusColor;

	AppListViewHolder(FragmentAppManager fragment) {
		this.fragment = fragment;
	}
}
