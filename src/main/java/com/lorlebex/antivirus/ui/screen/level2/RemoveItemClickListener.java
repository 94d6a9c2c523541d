/*
 * Cancel-icon handler for a browser history row: it opens Chrome's history through CommonUtils and
 * adds one diamond. It does not touch the clicked row itself.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.lorlebex.antivirus.utils.CommonUtils;

final class RemoveItemClickListener implements View.OnClickListener {
    final BrowserHistoryFragment fragment;

    RemoveItemClickListener(BrowserHistoryFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        CommonUtils.openChromeHistory(this.fragment.activity);
        CommonUtils.incrementDiamond();
    }
}
