/*
 * A ScrollView that reports every scroll-position change to one registered ScrollCallback, passing
 * itself, after the superclass has handled the change.
 */
package com.lorlebex.antivirus.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {


	/**
	 * Null until setScrollListener runs; a later call replaces the earlier listener.
	 */
	private ScrollCallback scrollListener = null;

	private Context context;

	public CustomScrollView(Context context) {
		super(context);
		this.context = context;
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context =context;
	}

	public final void setScrollListener(ScrollCallback scrollListener) {
		this.scrollListener = scrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// With no listener set, scrolling still works but nothing is notified.
		if (this.scrollListener != null) {
			this.scrollListener.onScroll(this);
		}
	}

}
