package com.lorlebex.antivirus.task.device;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Carries a bind request into DeviceBindTask and its result back out. Fields are package-private
 * because the task reads them directly; bindSucceeded is only written by the task, never by a
 * setter here.
 */
public final class DeviceBindData extends TextMessage {

    String account;
    String phoneModel;
    String serialNumber;

    String bcpId;
    String regId;
    /**
     * False until DeviceBindTask has run and stored the result of sendDeviceCommand.
     */
    boolean bindSucceeded;

    public DeviceBindData(String eventText) {
        super(eventText);
    }

    public final void setAccount(String account) {
        this.account = account;
    }

    public final void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public final String getAccount() {
        return this.account;
    }

    public final String getPhoneModel() {
        return this.phoneModel;
    }

    public final void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public final void setBcpId(String bcpId) {
        this.bcpId = bcpId;
    }

    public final void setRegId(String regId) {
        this.regId = regId;
    }

    public final boolean isBindSucceeded() {
        return bindSucceeded;
    }
}
