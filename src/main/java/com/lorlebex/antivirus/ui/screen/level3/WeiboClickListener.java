/*
 * Opens the fixed external page from AboutFragment.createWeiboIntent in whichever app handles the
 * view intent.
 */
package com.lorlebex.antivirus.ui.screen.level3;

import android.content.Intent;
import android.view.View;

final class WeiboClickListener implements View.OnClickListener {
   final AboutFragment fragment;

   WeiboClickListener(AboutFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      Intent intent = AboutFragment.createWeiboIntent();
      this.fragment.startActivity(intent);
   }
}
