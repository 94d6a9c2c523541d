package com.lorlebex.antivirus.task.device;

import android.content.Context;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Input for DeviceBindSubTask. Every field starts null; the task reads all three without checks,
 * so they should be set before the task runs.
 */
public final class DeviceBindSubData extends TextMessage {

    private String deviceId;
    private String bcpId;
    /**
     * Holds a Context reference for as long as this event is kept.
     */
    private Context context;

    public DeviceBindSubData(String eventText) {
        super(eventText);
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getBcpId() {
        return this.bcpId;
    }

    public final void setBcpId(String bcpId) {
        this.bcpId = bcpId;
    }

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }
}
