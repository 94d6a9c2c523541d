/*
 * Handles the ignore button when the tapped payment-risk app has its local flag set, where
 * PaymentRiskClickListener labels the button "do not ignore". It clears the flag, saves the app,
 * closes the open detail view, rebuilds the list, sets the activity result and broadcasts
 * COM.LORLEBEX.APP_IGNORED.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.ui.screen.ActivityMain;

final class IgnoreFalseClickListener implements View.OnClickListener {
   final PaymentRiskClickListener parent;

   IgnoreFalseClickListener(PaymentRiskClickListener parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick(View view) {
      com.f.a.b_2.a(this.parent.fragment.activity, "FragmentPayment_IgnoreButton");
      this.parent.riskItem.setLocal(false);
      AntivirusApp.getAvManager().updateApp(this.parent.riskItem);
      if(this.parent.fragment.bodyContainer != null) {
         this.parent.fragment.bodyContainer.removeAllViews();
      }

      if(this.parent.fragment.detailContainer != null) {
         this.parent.fragment.detailContainer.removeAllViews();
      }

      // OpenMarketListener0 to 2 set pendingRefresh. animateOut runs only then, and the flag is
      // cleared so a later refresh does not animate again.
      if(this.parent.fragment.pendingRefresh) {
         this.parent.fragment.animateOut(this.parent.fragment.selectedIndex, this.parent.fragment.buttonsVisible);
         this.parent.fragment.pendingRefresh = false;
      }

      this.parent.fragment.refreshList();
      ((ActivityMain)this.parent.fragment.getActivity()).setResultOk(1);
      Intent intent = new Intent("COM.LORLEBEX.APP_IGNORED");
      this.parent.fragment.activity.sendBroadcast(intent);
   }
}
