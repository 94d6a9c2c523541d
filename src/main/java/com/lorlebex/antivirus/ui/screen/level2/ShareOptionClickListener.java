/*
 * Click handler of the share card added by ShareDialogCallback; it passes the fragment's activity
 * and a label to com.f.a.b_2.a, then calls CommonUtils.shareApp with that activity.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.ui.history.ClickListener;
import com.lorlebex.antivirus.utils.CommonUtils;

final class ShareOptionClickListener implements ClickListener {
   final ShareDialogCallback parent;

   ShareOptionClickListener(ShareDialogCallback parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick() {
      com.f.a.b_2.a(this.parent.fragment.activity, "FragmentResidualFiles_OpenShareButton");
      CommonUtils.shareApp(this.parent.fragment.activity);
   }
}
