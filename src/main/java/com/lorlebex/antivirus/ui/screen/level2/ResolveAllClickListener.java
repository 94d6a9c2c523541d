/*
 * Clear-all button handler for BrowserHistoryFragment. It logs an event through b_2.a, marks the
 * activity result ok, opens Chrome's history and adds one diamond. Unlike the row handler, it also
 * sets the result.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.f.a.b_2;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.ui.screen.ActivityMain;

final class ResolveAllClickListener implements View.OnClickListener {
    final BrowserHistoryFragment fragment;

    ResolveAllClickListener(BrowserHistoryFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        b_2.a(this.fragment.activity, "FragmentBrowserHistory_ResolveAllButton");
        ((ActivityMain) this.fragment.getActivity()).setResultOk(1);
        CommonUtils.openChromeHistory(this.fragment.getActivity());
        CommonUtils.incrementDiamond();
    }
}
