/*
 * Broadcast receiver bound to a PaymentFragment. When hasResumed is set, it clears both
 * containers, runs animateOut if pendingRefresh is set, and rebuilds the list. Three diamonds are
 * added in either branch unless an exception is thrown first.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlebex.antivirus.utils.CommonUtils;

final class RefreshReceiver extends BroadcastReceiver {
   final PaymentFragment fragment;

   private RefreshReceiver(PaymentFragment fragment) {
      this.fragment = fragment;
   }

   RefreshReceiver(PaymentFragment fragment, byte unused) {
      this(fragment);
   }

   @Override
   public final void onReceive(Context context, Intent intent) {

      try {
         if(this.fragment.hasResumed) {
            if(this.fragment.bodyContainer != null) {
               this.fragment.bodyContainer.removeAllViews();
            }

            if(this.fragment.detailContainer != null) {
               this.fragment.detailContainer.removeAllViews();
            }

            if(this.fragment.pendingRefresh) {
               this.fragment.animateOut(this.fragment.selectedIndex, this.fragment.buttonsVisible);
               this.fragment.pendingRefresh = false;
            }

            this.fragment.refreshList();
         } else {
            this.fragment.hasResumed = false;
         }

         CommonUtils.addDiamonds(3);
      } catch (Exception e) {
         this.fragment.hasResumed = false;
      }

   }
}
