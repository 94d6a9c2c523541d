/*
 * Handles the ignore button when the tapped payment-risk app does not have its local flag set. It
 * sets the flag, saves the app, and tears down and rebuilds the view just as
 * IgnoreFalseClickListener does. It then adds a diamond, records an IgnoredRiksyPayment action for
 * the app and broadcasts COM.LORLEBEX.APP_IGNORED.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.utils.CommonUtils;

final class IgnoreTrueClickListener implements View.OnClickListener {
   final PaymentRiskClickListener parent;

   IgnoreTrueClickListener(PaymentRiskClickListener parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick(View view) {
      com.f.a.b_2.a(this.parent.fragment.activity, "FragmentPayment_IgnoreButton");
      this.parent.riskItem.setLocal(true);
      AntivirusApp.getAvManager().updateApp(this.parent.riskItem);
      if(this.parent.fragment.bodyContainer != null) {
         this.parent.fragment.bodyContainer.removeAllViews();
      }

      if(this.parent.fragment.detailContainer != null) {
         this.parent.fragment.detailContainer.removeAllViews();
      }

      if(this.parent.fragment.pendingRefresh) {
         this.parent.fragment.animateOut(this.parent.fragment.selectedIndex, this.parent.fragment.buttonsVisible);
         this.parent.fragment.pendingRefresh = false;
      }

      this.parent.fragment.refreshList();
      ((ActivityMain)this.parent.fragment.getActivity()).setResultOk(1);
      // Only this direction of the toggle awards a diamond and records a protection event;
      // clearing the flag does neither.
      CommonUtils.incrementDiamond();
      AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.IgnoredRiksyPayment, this.parent.riskItem.getAppId());
      Intent intent = new Intent("COM.LORLEBEX.APP_IGNORED");
      this.parent.fragment.activity.sendBroadcast(intent);
   }
}
