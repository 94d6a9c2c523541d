/*
 * Builds the About screen: a fixed feature list sized to show every row inside a scroll view, a
 * sorted team list shown as tappable text, the app version, and links that open the privacy
 * policy, the licence terms and an external page. Click listeners toggle the feature and team
 * sections, and they read versionHeight, which a posted runnable measures after layout. The
 * fragment stays registered with EventBus from onStart to onStop.
 */
package com.lorlebex.antivirus.ui.screen.level3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlebex.antivirus.data.NamedItem;
import com.lorlebex.antivirus.event.message.BaseMessage;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class AboutFragment extends BaseScreen {
   // Sizes the list so that all of its rows are shown inside the scroll view
   private static void setListViewHeight(ListView listView) {
      ListAdapter adapter = listView.getAdapter();
      if(adapter != null) {
         int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), 0);
         int totalHeight = 0;
         View view = null;

         int index;
         for(index = 0; index < adapter.getCount(); index++) {
            // Passing back the previous view lets the adapter reuse one row for every measurement.
            view = adapter.getView(index, view, listView);
            if(index == 0) {
               view.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, -2));
            }

            view.measure(widthSpec, 0);
            totalHeight += view.getMeasuredHeight();
         }

         ViewGroup.LayoutParams params = listView.getLayoutParams();
         params.height = listView.getDividerHeight() * (adapter.getCount() - 1) + totalHeight + 40;
         listView.setLayoutParams(params);
         listView.requestLayout();
      }
   }

   Activity activity;
   String[] featureIcons;
   ListView featureList;
   String[] featureNames;
   LinearLayout emptyLayout;
   View rootView;
   ScrollView scrollView;
   /**
    * Rebuilt on every onCreateView.
    */
   List<NamedItem> teamMembers;
   CustomTextView teamContent;
   TextView teamLabel;
   /**
    * Height of the version block; it stays 0 until MeasureVersionHeightRunnable runs after layout,
    * and the toggle animations start from it.
    */
   int versionHeight;
   LinearLayout versionLayout;

   public AboutFragment() {
      this.versionHeight = 0;
   }

   public final void onStart() {
      super.onStart();
      // Paired with the unregister in onStop, so the bus holds no reference once the fragment
      // stops.
      EventBus.getDefault().register(this);
      Log.e("AV", "Fragment OnStart");
   }

   public final void onStop() {
      EventBus.getDefault().unregister(this);
      super.onStop();
   }

   public final void onResume() {
      super.onResume();
   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.activity = this.getActivity();
      int color = this.getActivity().getResources().getColor(R.color.colorSafeBlue);
      ((ActivityMain)this.getActivity()).setToolbarColor(color);
      this.rootView = inflater.inflate(R.layout.fragment_about, container, false);
      CustomTextView versionText = (CustomTextView)this.rootView.findViewById(R.id.tv_version_code_1);
      this.featureList = (ListView)this.rootView.findViewById(R.id.lv_features);
      // The list is disabled here and touch-blocked below, so it only displays rows.
      this.featureList.setEnabled(false);
      this.teamContent = (CustomTextView)this.rootView.findViewById(R.id.tv_team_content);
      this.scrollView = (ScrollView)this.rootView.findViewById(R.id.sv_about);
      this.versionLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_version_1);
      this.emptyLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_empty);
      this.featureNames = this.getResources().getStringArray(R.array.about_feature_name);
      this.featureIcons = this.getResources().getStringArray(R.array.about_feature_icon);
      FeatureGridAdapter featureAdapter = new FeatureGridAdapter(this);
      this.featureList.setAdapter(featureAdapter);
      // The list is cleared rather than appended to, so recreating the view does not duplicate
      // members.
      if(this.teamMembers == null) {
         this.teamMembers = new ArrayList();
      } else {
         this.teamMembers.clear();
      }

      // The text is cleared for the same reason before the names are appended.
      this.teamContent.setText("");
      NamedItem member1 = new NamedItem("Alan Brook", "alanbrook", R.drawable.smallicon_about_r1_c3);
      NamedItem member2 = new NamedItem("Ben Carter", "bencarter", R.drawable.smallicon_about_r1_c3);
      NamedItem member3 = new NamedItem("Harborkid", "harborKid", R.drawable.smallicon_about_r1_c3);
      NamedItem member4 = new NamedItem("Dana Evans", "dana_evans", R.drawable.smallicon_about_r1_c3);
      NamedItem member5 = new NamedItem("Frank Green", "frank_green", R.drawable.smallicon_about_r1_c3);
      NamedItem member6 = new NamedItem("Grace Hall", "graceHall", R.drawable.smallicon_about_r1_c3);
      NamedItem member7 = new NamedItem("Henry Irwin", "@Henry", R.drawable.smallicon_about_r1_c3);
      this.teamMembers.add(member1);
      this.teamMembers.add(member2);
      this.teamMembers.add(member3);
      this.teamMembers.add(member4);
      this.teamMembers.add(member5);
      this.teamMembers.add(member6);
      this.teamMembers.add(member7);
      // The order comes from NamedItem's compareTo.
      Collections.sort(this.teamMembers);
      Iterator iterator = this.teamMembers.iterator();

      while(iterator.hasNext()) {
         NamedItem member = (NamedItem)iterator.next();
         SpannableString text = new SpannableString(member.getName() + " ");
         TeamLinkSpan linkSpan = new TeamLinkSpan(this);
         ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.getResources().getColor(R.color.colorWhite));
         // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The click span covers the name without its
         // trailing space, while the colour span covers both.
         text.setSpan(linkSpan, 0, text.length() - " ".length(), 33);
         text.setSpan(colorSpan, 0, text.length(), 33);
         this.teamContent.append(text);
         // LinkMovementMethod is what lets taps reach the clickable spans.
         this.teamContent.setMovementMethod(LinkMovementMethod.getInstance());
      }

      versionText.setText(CommonUtils.getAppVersion());
      TextView tvFeatures = (TextView)this.rootView.findViewById(R.id.tv_features);
      TextView tvLikeUs = (TextView)this.rootView.findViewById(R.id.tv_like_us);
      TextView tvPolicy = (TextView)this.rootView.findViewById(R.id.tv_policy_privacy);
      TextView tvEula= (TextView)this.rootView.findViewById(R.id.tv_eula);
      this.teamLabel = (TextView)this.rootView.findViewById(R.id.tv_team);
      tvFeatures.setOnClickListener(new FeatureToggleClickListener(this));
      tvLikeUs.setOnClickListener(new WeiboClickListener(this));
      tvPolicy.setOnClickListener(new PrivacyPolicyClickListener(this));
      tvEula.setOnClickListener(new EulaClickListener(this));
      this.teamLabel.setOnClickListener(new TeamToggleClickListener(this));
      // The list is sized after its adapter is set, so the measurement sees every feature row.
      setListViewHeight(this.featureList);
      this.featureList.setOnTouchListener(new MoveTouchBlocker(this));
      // Posted so the height is read after the layout is attached and measured; read here, it
      // would still be 0.
      this.versionLayout.post(new MeasureVersionHeightRunnable(this));
      return this.rootView;
   }

   /**
    * EventBus needs at least one onEvent method in order to register this subscriber; messages
    * arrive on the main thread and are ignored.
    */
   public final void onEventMainThread(BaseMessage message) {
   }

   /**
    * Builds an ACTION_VIEW intent for a fixed web address, so startActivity lets the system pick
    * an app that can open it.
    */
   public static Intent createWeiboIntent() {
      Uri uri = Uri.parse("http://weibo.com/u/0000000000?topnav=1&wvr=6&topsug=1&is_all=1");
      return new Intent("android.intent.action.VIEW", uri);
   }

   public final String getScreenName() {
      return AppScreen.AboutScreen.title;
   }
}
