/*
 * Handles a tap on one scanned app's row in PaymentFragment. Whether the app has any payment risks
 * decides the header color, the detail strings and the buttonsVisible flag. It rebuilds the detail
 * container with one row per string and, when risks exist, wires the uninstall and ignore buttons
 * to this app. It then animates the details in at the tapped row's position. The listeners it
 * creates reach the fragment and the app through this object.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.widget.ImageView;

import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.ui.common.CustomTextView;

import io.lanwa.antivirus.R;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

final class PaymentRiskClickListener implements View.OnClickListener {
   final PaymentFragment fragment;
   /**
    * The app whose row was tapped; an empty getPaymentRisk array marks it as safe.
    */
   final ScannedApp riskItem;

   PaymentRiskClickListener(PaymentFragment fragment, final ScannedApp riskItem) {
      this.fragment = fragment;
      this.riskItem = riskItem;
   }

   @Override
   public final void onClick(View view) {
      // Non-empty risks give the risk color and the risk strings themselves. Otherwise the safe
      // color and the payment_detail_safe strings are used, and buttonsVisible is false.
      if(this.riskItem.getPaymentRisk().length != 0) {
         this.fragment.buttonsVisible = true;
         this.fragment.setHeaderColor(this.fragment.riskColor);
         this.fragment.details = Arrays.asList(this.riskItem.getPaymentRisk());
      } else {
         this.fragment.buttonsVisible = false;
         this.fragment.setHeaderColor(this.fragment.safeColor);
         this.fragment.details = Arrays.asList(this.fragment.getResources().getStringArray(R.array.payment_detail_safe));
      }

      // Cleared first so rows from a previously tapped app do not stay.
      this.fragment.detailContainer.removeAllViews();

      Iterator iterator = this.fragment.details.iterator();

      while(iterator.hasNext()) {
         String adwareDesc = (String)iterator.next();
         View rowView = this.fragment.layoutInflater.inflate(R.layout.row_payment_detail, null);
         ImageView ivStatus = (ImageView)rowView.findViewById(R.id.iv_solid_circle);
         CustomTextView tvDesc = (CustomTextView)rowView.findViewById(R.id.tv_payment_detail);
         if(this.riskItem.getPaymentRisk().length != 0) {
            ivStatus.setImageResource(R.drawable.list_payment_status_r3_c1);
            this.fragment.uninstallButton.setOnClickListener(new UninstallClickListener(this));
            // The ignore button acts as a toggle. With the local flag set it reads "do not ignore"
            // and gets a listener that clears the flag; otherwise it reads "ignore" and gets one
            // that sets it.
            if(this.riskItem.isLocal()) {
               this.fragment.ignoreButton.setText(this.fragment.getString(R.string.do_not_ignore).toUpperCase(Locale.getDefault()));
               this.fragment.ignoreButton.setOnClickListener(new IgnoreFalseClickListener(this));
            } else {
               this.fragment.ignoreButton.setText(this.fragment.getString(R.string.ignore).toUpperCase(Locale.getDefault()));
               this.fragment.ignoreButton.setOnClickListener(new IgnoreTrueClickListener(this));
            }
         } else {
            ivStatus.setImageResource(R.drawable.list_payment_status_r1_c2);
         }

         tvDesc.setText(adwareDesc);
         this.fragment.detailContainer.addAndFindViews(rowView);
      }

      // indexOfChild gives -1 if the tapped view is not a direct child of bodyContainer. The
      // stored index is reused by later animateOut calls.
      this.fragment.selectedIndex = this.fragment.bodyContainer.indexOfChild(view);
      this.fragment.animateIn(this.fragment.selectedIndex, this.fragment.buttonsVisible);
   }
}
