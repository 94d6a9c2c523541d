/*
 * A drawer entry that opens ActivityLevel2 on the Payment screen, sending its ordinal under
 * pref_key_current_fragment_index; the icon is always the payment selector, whatever int is
 * passed.
 */
package com.lorlebex.antivirus.ui.drawer;

import android.content.Context;
import android.content.Intent;

import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;

import io.lanwa.antivirus.R;

public final class PaymentNavItem extends NavItem {

    public PaymentNavItem(String paramString, int paramInt) {
        super(paramString, R.drawable.selector_menu_icon_payment);
    }

    @Override
    public final void launch(Context paramContext) {
        Intent localIntent = new Intent(paramContext, ActivityLevel2.class);
        localIntent.putExtra("pref_key_current_fragment_index", AppScreen.PaymentScreen.ordinal());
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
        // ActivityLevel2 are closed instead of a new copy being stacked.
        localIntent.setFlags(67108864);
        paramContext.startActivity(localIntent);
    }
}
