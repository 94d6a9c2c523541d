/*
 * Result message of ChromeHistoryTask: the history entries whose domain is on the web-filter list,
 * each tagged with a category.
 */
package com.lorlebex.antivirus.task.history;

import com.lorlebex.antivirus.data.ScannedFile;
import com.lorlebex.antivirus.event.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public final class ChromeHistoryEvent extends TextMessage {

    /**
     * The list starts empty, so getItems returns an empty list, not null, until setItems is
     * called.
     */
    private List<ScannedFile> items = new ArrayList();

    public ChromeHistoryEvent(String paramString) {
        super(paramString);
    }

    public final List<ScannedFile> getItems() {
        return this.items;
    }

    public final void setItems(List<ScannedFile> paramList) {
        this.items = paramList;
    }
}
