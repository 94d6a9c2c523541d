/*
 * Binds the app manager's scanned-app list to rows, colours each row by risk, loads missing icons
 * in the background and slides a per-row selection panel in or out. selectPosition marks the row
 * to animate and redraws the list. getView then plays the slide, and ExpandAnimationListener
 * records the expanded state when the slide ends. A later redraw of a row that is still marked
 * expanded slides it back. expandedStates and expandedHeight persist across getView calls and are
 * shared with the animation listeners.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.utils.SizeFormatter;

import io.lanwa.antivirus.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Set;

public final class AppListAdapter extends BaseAdapter {
   final FragmentAppManager appManager;
   /**
    * Maps a position to whether its selection panel finished sliding in; ExpandAnimationListener
    * writes true and selectPosition seeds false.
    */
   HashMap<Integer, Boolean> expandedStates;
   /**
    * Horizontal slide distance in pixels, taken from the first selected row's items height and
    * then reused for every row.
    */
   int expandedHeight;
   /**
    * A value of -1 means no row is being animated open or closed.
    */
   int selectedPosition;
   // Apps whose icon load has already been queued, so each one is loaded at most once.
   private final Set<ScannedApp> iconLoadsQueued = Collections.newSetFromMap(new IdentityHashMap<ScannedApp, Boolean>());

   public AppListAdapter(FragmentAppManager appManager) {
      super();
      this.appManager = appManager;
      this.selectedPosition = -1;
      this.expandedHeight = 0;
      this.expandedStates = new HashMap();
   }

   /**
    * Records the row to animate, marks it as not yet expanded if it has no entry, and redraws so
    * getView plays the slide. Passing -1 also stores an entry under key -1.
    */
   public final void selectPosition(int position) {
      this.selectedPosition = position;
      if(this.expandedStates.get(Integer.valueOf(this.selectedPosition)) == null) {
         this.expandedStates.put(Integer.valueOf(this.selectedPosition), false);
      }

      this.notifyDataSetChanged();
   }

   public final int getCount() {
      return this.appManager.apps.size();
   }

   /**
    * Always null; callers read rows from appManager.apps by position instead.
    */
   public final Object getItem(int position) {
      return null;
   }

   public final long getItemId(int position) {
      return 0L;
   }

   /**
    * Reuses the recycled row's holder when there is one and fills it from appManager.apps at this
    * position. It then takes one of three animation paths: the selected row toggles its panel, a
    * row marked expanded slides closed, and any other row is reset to collapsed. Any exception is
    * printed, and the row is returned partly bound.
    */
   public final View getView(int position, View row, ViewGroup parent) {
      AppListViewHolder holder;
      if(row == null) {
         row = ((LayoutInflater)this.appManager.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_app_manager, parent, false);
         holder = new AppListViewHolder(this.appManager);
         holder.icon = (ImageView)row.findViewById(R.id.iv_app_icon);
         holder.title = (TextView)row.findViewById(R.id.tv_app_title);
         holder.version = (TextView)row.findViewById(R.id.tv_app_version);
         holder.size = (TextView)row.findViewById(R.id.tv_app_size);
         holder.checkBox = (CheckBox)row.findViewById(R.id.cb_app_selection);
         holder.statusColor = row.findViewById(R.id.view_status_color);
         holder.selectionLayout = (LinearLayout)row.findViewById(R.id.ll_item_selection);
         holder.itemsLayout = (LinearLayout)row.findViewById(R.id.ll_app_items);
         // This is the same view as selectionLayout, found by the same id.
         holder.selectionTouchArea = row.findViewById(R.id.ll_item_selection);
         row.setTag(holder);
      } else {
         holder = (AppListViewHolder)row.getTag();
      }

      //Populate data and some event listeners on the item
      try {
         if(this.appManager.apps != null) {
            ScannedApp app = this.appManager.apps.get(position);
            if(app != null) {
               //set the app icon
               if(app.getIcon() != null) {
                  Drawable d = app.getIcon();
                  holder.icon.setImageDrawable(d);
               } else if(this.iconLoadsQueued.add(app)) {
                  (new AppIconLoadTask(this.appManager, position)).execute();
               }


               holder.selectionTouchArea.setOnClickListener(new AppSelectClickListener(this, app));
               // For example, an untrusted app with score 9 gets the virus colour, while a trusted
               // app with score 9 or any app with score 7 gets blue.
               if(app.getScore() > 7 && !app.isTrusted()) {
                  holder.statusColor.setBackgroundColor(this.appManager.getResources().getColor(R.color.colorAppVirus));
                  holder.selectionLayout.setBackgroundColor(this.appManager.getResources().getColor(R.color.colorAppVirus));
               } else {
                  holder.statusColor.setBackgroundColor(this.appManager.getResources().getColor(R.color.colorSafeBlue));
                  holder.selectionLayout.setBackgroundColor(this.appManager.getResources().getColor(R.color.colorSafeBlue));
               }

               // This is set after the score colour so it overrides it; for example, an untrusted
               // local app with score 9 and payment risks shows the risky colour.
               if(app.getPaymentRisk() != null && app.getPaymentRisk().length > 0 && app.isLocal()) {
                  holder.statusColor.setBackgroundColor(this.appManager.getResources().getColor(R.color.colorAppRisky));
                  holder.selectionLayout.setBackgroundColor(this.appManager.getResources().getColor(R.color.colorAppRisky));
               }

               holder.title.setText(app.getAppId());
               holder.version.setText(app.getSignature());
               holder.size.setText(SizeFormatter.formatSize(app.getSizeInBytes()));
               holder.checkBox.setChecked(app.isSelected());
               holder.checkBox.setOnClickListener(new AppCheckClickListener(this, app));
            }

            //Process expand/collapse animation
            if(position == this.selectedPosition) {
               int itemsHeight = holder.itemsLayout.getHeight();
               // The panel is stretched to at least the items' height so that it covers the whole
               // row.
               if(holder.selectionLayout.getHeight() < itemsHeight) {
                  holder.selectionLayout.getLayoutParams().height = itemsHeight;
                  holder.selectionLayout.requestLayout();
               }

               // The distance is captured once; while it is still 0, for example because the
               // layout had no height yet, the next selected row tries again.
               if(this.expandedHeight == 0) {
                  this.expandedHeight = itemsHeight;
               }

               TranslateAnimation collapse;
               Animation slideOut;
               Animation slideIn;
               // When the panel is hidden, it slides in and the items move left by expandedHeight;
               // fillAfter holds them there after the 300 ms slide.
               if(holder.selectionLayout.getVisibility() == View.GONE) {
                  holder.selectionLayout.setVisibility(View.VISIBLE);
                  slideIn = AnimationUtils.loadAnimation(this.appManager.activity, R.anim.slide_in_right_300);
                  holder.selectionLayout.startAnimation(slideIn);
                  collapse = new TranslateAnimation(0.0F, (float)(0 - this.expandedHeight), 0.0F, 0.0F);
                  collapse.setDuration(300L);
                  collapse.setFillAfter(true);
                  holder.itemsLayout.startAnimation(collapse);
                  // When this animation ends, the listener marks selectedPosition as expanded.
                  collapse.setAnimationListener(new ExpandAnimationListener(this));
               } else {
                  // When the panel is shown, the items move back from -expandedHeight to 0 and the
                  // panel slides out.
                  collapse = new TranslateAnimation((float)(0 - this.expandedHeight), 0.0F, 0.0F, 0.0F);
                  collapse.setDuration(300L);
                  collapse.setFillAfter(true);
                  holder.itemsLayout.startAnimation(collapse);
                  holder.selectionLayout.setVisibility(View.VISIBLE);
                  slideOut = AnimationUtils.loadAnimation(this.appManager.activity, R.anim.slide_out_right_300);
                  holder.selectionLayout.startAnimation(slideOut);
                  slideOut.setAnimationListener(new HideAnimationListener(this, holder));
               }
            } else if(this.expandedStates.get(Integer.valueOf(position)) != null && ((Boolean)this.expandedStates.get(Integer.valueOf(position))).booleanValue()) {
               // A row left expanded by an earlier selection slides closed once it is redrawn
               // while not selected.
               TranslateAnimation slideBack = new TranslateAnimation((float)(0 - this.expandedHeight), 0.0F, 0.0F, 0.0F);
               slideBack.setDuration(300L);
               slideBack.setFillAfter(true);
               holder.itemsLayout.startAnimation(slideBack);
               holder.selectionLayout.setVisibility(View.VISIBLE);
               Animation slideOut = AnimationUtils.loadAnimation(this.appManager.activity, R.anim.slide_out_right_300);
               holder.selectionLayout.startAnimation(slideOut);
               slideOut.setAnimationListener(new IndexedHideAnimationListener(this, holder, position));
            } else {
               // Recycled rows may carry a fillAfter offset from another position, so animations
               // are cleared for a plain collapsed row.
               holder.selectionLayout.setVisibility(View.GONE);
               holder.selectionLayout.clearAnimation();
               holder.itemsLayout.clearAnimation();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return row;
   }

}
