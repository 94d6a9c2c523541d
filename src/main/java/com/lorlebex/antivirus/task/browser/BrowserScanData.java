/*
 * Result packet of the browser history scan, holding the per-category visit totals that
 * BrowserHisScanTask sets.
 */
package com.lorlebex.antivirus.task.browser;

import com.lorlebex.antivirus.event.message.TextMessage;

public final class BrowserScanData extends TextMessage {

    /**
     * All three counts start at zero and stay there when the scan gets no history list.
     */
    private int maliciousCount = 0;
    private int adultCount = 0;
    private int financeCount = 0;


    public BrowserScanData(String text) {
        super(text);
    }


    public final void setMaliciousCount(int maliciousCount) {
        this.maliciousCount = maliciousCount;
    }

    public final void setAdultCount(int adultCount) {
        this.adultCount = adultCount;
    }

    public final void setFinanceCount(int financeCount) {
        this.financeCount = financeCount;
    }
}
