/*
 * Uninstall button handler set by PaymentRiskClickListener; after the com.f.a.b_2.a call it hands
 * the fragment and the tapped app to PaymentFragment.uninstallApp.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

final class UninstallClickListener implements View.OnClickListener {
   final PaymentRiskClickListener parent;

   UninstallClickListener(PaymentRiskClickListener parent) {
      this.parent = parent;
   }

   @Override
   public final void onClick(View view) {
      com.f.a.b_2.a(this.parent.fragment.activity, "FragmentPayment_UninstallButton");
      PaymentFragment.uninstallApp(this.parent.fragment, this.parent.riskItem);
   }
}
