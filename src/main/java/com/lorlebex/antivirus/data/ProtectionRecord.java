package com.lorlebex.antivirus.data;

/**
 * One row of the protection history: when an event happened and what it concerned.
 */
public final class ProtectionRecord {

    private String id;
    private long time;
    private ProtectionEvent actionCategory;
    private String actionTarget;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ProtectionEvent getActionCategory() {
        return actionCategory;
    }

    public void setActionCategory(ProtectionEvent actionCategory) {
        this.actionCategory = actionCategory;
    }

    public String getActionTarget() {
        return actionTarget;
    }

    public void setActionTarget(String actionTarget) {
        this.actionTarget = actionTarget;
    }
}
