/*
 * Empty click handler set on each residual row's container, so taps there are absorbed and do
 * nothing.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
   final ResidualFilesFragment fragment;

   NoOpClickListener(ResidualFilesFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
   }
}
