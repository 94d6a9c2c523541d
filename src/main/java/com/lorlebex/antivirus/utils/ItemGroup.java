/*
 * Holds a named list of ProcessEntry items with a last-update timestamp. Items are appended
 * through addItem, and getItems returns the live list rather than a copy, so callers see later
 * additions.
 */
package com.lorlebex.antivirus.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of ProcessEntry specified with a name.
 *
 */
public final class ItemGroup
{
    private String name;
    private boolean ready;
    private List<ProcessEntry> items;
    /**
     * The constructor never sets this, so it reads 0 until setLastUpdate is called.
     */
    private long lastUpdate;
    private boolean pending;

    public ItemGroup(String name)
    {
        this.name = name;
        this.ready = false;
        this.items = new ArrayList<ProcessEntry>();
        this.pending = false;
    }

    public final void setPending(boolean pending)
    {
        this.pending = false;
    }

    public final void addItem(ProcessEntry item)
    {
        this.items.add(item);
    }

    public final long getLastUpdate()
    {
        return this.lastUpdate;
    }

    public final void setLastUpdate(long lastUpdate)
    {
        this.lastUpdate = lastUpdate;
    }

    public final List<ProcessEntry> getItems()
    {
        return items;
    }
}
