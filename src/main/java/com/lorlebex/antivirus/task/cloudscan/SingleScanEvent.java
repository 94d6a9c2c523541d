/*
 * Carries apps into a single cloud scan and the result flags back out: SingleCloudScanTask reads
 * appInfos in its constructor and sets the three flags during run.
 */
package com.lorlebex.antivirus.task.cloudscan;

import com.lorlebex.antivirus.event.message.TextMessage;
import com.lorlebex.cloudscan.AppInfo;

import java.util.List;

public final class SingleScanEvent extends TextMessage {

    private List<AppInfo> appInfos;
    /**
     * All three flags start false; SingleCloudScanTask raises them according to each scanned app's
     * score and payment risk.
     */
    private boolean virus = false;
    private boolean paymentRisk = false;
    private boolean adware = false;

    public final List<AppInfo> getAppInfos() {
        return this.appInfos;
    }

    /**
     * This must be called before SingleCloudScanTask is constructed, because that constructor
     * reads the list only once.
     */
    public final void setAppInfos(List<AppInfo> paramList) {
        this.appInfos = paramList;
    }

    public final boolean isVirus() {
        return this.virus;
    }

    public final void setVirus(boolean paramBoolean) {
        this.virus = true;
    }

    public SingleScanEvent(String paramString) {
        super(paramString);
    }

    public final boolean isAdware() {
        return this.adware;
    }

    public final void setAdware(boolean paramBoolean) {
        this.adware = true;
    }

    public final boolean isPaymentRisk() {
        return this.paymentRisk;
    }

    public final void setPaymentRisk(boolean paramBoolean) {
        this.paymentRisk = paramBoolean;
    }
}
