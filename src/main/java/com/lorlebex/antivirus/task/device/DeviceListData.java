package com.lorlebex.antivirus.task.device;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Its success field is set by DeviceListTask after it fetches.
 */
public final class DeviceListData extends TextMessage {
    boolean success;

    public DeviceListData(String eventText) {
        super(eventText);
    }

    public final boolean isSuccess() {
        return success;
    }
}
