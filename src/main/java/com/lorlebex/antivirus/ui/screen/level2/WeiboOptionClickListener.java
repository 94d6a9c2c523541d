/*
 * Click handler of the Weibo card added by ShareDialogCallback; it passes the fragment's activity
 * and a label to com.f.a.b_2.a, then calls CommonUtils.openWeibo with that activity.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.ui.history.ClickListener;
import com.lorlebex.antivirus.utils.CommonUtils;

final class WeiboOptionClickListener implements ClickListener {
   final ShareDialogCallback parent;

   WeiboOptionClickListener(ShareDialogCallback parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick() {
      com.f.a.b_2.a(this.parent.fragment.activity, "FragmentResidualFiles_OpenWeiboButton");
      CommonUtils.openWeibo(this.parent.fragment.activity);
   }
}
