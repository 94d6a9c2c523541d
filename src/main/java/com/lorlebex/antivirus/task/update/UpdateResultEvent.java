package com.lorlebex.antivirus.task.update;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Result of AVUpdateTask: status is 0 or more on success, -1 on failure or when skipped.
 */
public final class UpdateResultEvent extends TextMessage {

    private int status;

    public final int getStatus() {
        return status;
    }

    public final void setStatus(final int status) {
        this.status = status;
    }

    /**
     * Engine version read after the update, or the stored one when skipped.
     */
    private String engineVersion;

    public final String getEngineVersion() {
        return engineVersion;
    }

    public final void setEngineVersion(final String versionParam) {
        this.engineVersion = versionParam;
    }

    private String dbVersion;

    public final String getDbVersion() {
        return dbVersion;
    }

    public final void setDbVersion(final String version) {
        this.dbVersion = version;
    }

    public UpdateResultEvent(String text) {
        super(text);
    }

}
