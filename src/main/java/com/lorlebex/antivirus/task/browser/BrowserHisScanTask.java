/*
 * Totals the visit counts of web filter history entries in the Malicious, Adult_Content and
 * Finance_Related categories, stores the totals in a new BrowserScanData and sets the
 * BrowserHistory risk from their sum. The new packet replaces the event given to the constructor
 * and is the one posted.
 */
package com.lorlebex.antivirus.task.browser;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.webfilter.WebCategory;
import com.lorlebex.antivirus.webfilter.WebHistoryItem;

import io.lanwa.antivirus.R;

import java.util.List;

public final class BrowserHisScanTask extends BaseTask {

    public BrowserHisScanTask(BrowserScanData result) {
        this.event = result;
        taskName = "BrowserHisScanTask";
    }

    @Override
    public final void run() {

        BrowserScanData dataPacket = new BrowserScanData("BrowserHisScanTask");

        List<WebHistoryItem> items = AntivirusApp.getAvManager().getWebFilterDomains(null);
        int malicious_count = 0;
        int adult_count = 0;
        int finance_count = 0;
        // Categories are matched by WebCategory ordinal, and entries of other categories add
        // nothing. With a null list the setters are skipped and the packet keeps its zero
        // defaults.
        if (items != null) {
            for (WebHistoryItem item : items) {
                int category = item.getCategory();
                if (category == WebCategory.Malicious.ordinal()) {
                    malicious_count += item.getCount();
                } else if (category == WebCategory.Adult_Content.ordinal()) {
                    adult_count += item.getCount();
                } else if (category == WebCategory.Finance_Related.ordinal()) {
                    finance_count += item.getCount();
                }
            }
            dataPacket.setMaliciousCount(malicious_count);
            dataPacket.setAdultCount(adult_count);
            dataPacket.setFinanceCount(finance_count);
        }

        int totalCount = malicious_count + adult_count + finance_count;

        RiskItem risk = new RiskItem(RiskType.BrowserHistory, AntivirusApp.getAppContext().getString(R.string.has), AntivirusApp.getAppContext().getString(R.string.risk_desc_browser));

        // The risk is always inserted first and then resolved when the sum is zero or less; for
        // example, counts of 2, 3 and 0 give 5, so the risk stays.
        AntivirusApp.getAvManager().insertRisk(risk);
        if (totalCount <= 0) {
            AntivirusApp.getAvManager().resolveRisk(RiskType.BrowserHistory);
        }


        // The lock is taken on the event given to the constructor while the field is switched to
        // the new packet.
        synchronized (this.event) {
            this.event = dataPacket;
            this.event.setText("Sensitive browser history " + totalCount);
            this.event.markConsumed(true);
        }
        postResult(dataPacket);
    }


}
