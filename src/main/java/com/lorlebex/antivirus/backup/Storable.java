package com.lorlebex.antivirus.backup;

/**
 * One backed-up item. Gson writes its fields to the backup file; a restore reads them back by
 * name.
 */
public abstract class Storable {

    protected int id;
    protected String name;
    protected String storableType;
    protected long lastUpdate;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return storableType + " id = " + id + " name = " + name;
    }
}
