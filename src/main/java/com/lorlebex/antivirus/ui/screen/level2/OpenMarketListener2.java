/*
 * Opens the store page of the third of three payment-app packages kept per index and starts
 * DrawOnTopService. It sets the fragment's pendingRefresh so the next refresh also runs
 * animateOut.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorlebex.antivirus.AppConstants;
import com.lorlebex.antivirus.service.DrawOnTopService;

final class OpenMarketListener2 implements View.OnClickListener {
   final PaymentFragment fragment;
   final int index;

   OpenMarketListener2(PaymentFragment fragment, final int index) {
      this.fragment = fragment;
      this.index = index;
   }

   @Override
   public final void onClick(View view) {
      // paymentAppPackages holds three packages per index; for index 2 this reads element 8.
      Uri uri = Uri.parse("market://details?id=" + AppConstants.paymentAppPackages[index * 3 + 2]);
      Intent intent = new Intent("android.intent.action.VIEW", uri);
      this.fragment.startActivity(intent);
      // The tutorial is drawn over the store app.
      this.fragment.activity.startService(new Intent(this.fragment.activity, DrawOnTopService.class));
      this.fragment.pendingRefresh = true;
   }
}
