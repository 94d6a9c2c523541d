/*
 * Runs once the residual screen's body has slid out with no folders left. It appends a share card
 * and a Weibo card to the body, each through addWithDelay with 50.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import com.lorlebex.antivirus.ui.common.ContainerCallback;
import com.lorlebex.antivirus.ui.history.RateUsAltPopup;
import com.lorlebex.antivirus.ui.history.RateUsCard;

import io.lanwa.antivirus.R;

final class ShareDialogCallback implements ContainerCallback {
   final ResidualFilesFragment fragment;

   ShareDialogCallback(ResidualFilesFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onAnimationEnd() {
      // The animation can end after the fragment has been detached; isAdded guards the use of its
      // activity and views.
      if(this.fragment.isAdded()) {
         RateUsAltPopup sharePopup = new RateUsAltPopup(this.fragment.activity);
         sharePopup.init(R.layout.row_rate_us_item, new ShareOptionClickListener(this), null, null);
         this.fragment.bodyView.addWithDelay(sharePopup.getView(), 50, false);
         RateUsCard weiboCard = new RateUsCard(this.fragment.activity);
         weiboCard.init(R.layout.row_rate_us_item, new WeiboOptionClickListener(this), null, null);
         this.fragment.bodyView.addWithDelay(weiboCard.getView(), 50, false);
      }

   }
}
