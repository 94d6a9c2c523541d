/*
 * Matches the browser's history against the web-filter domain list. run loads the history entries
 * from a content URI, resolves the browser-history risk when there are none, and builds a map from
 * each filter domain to its action number. Each entry whose extracted domain is in the map gets
 * the WebCategory whose ordinal equals that action, and all matching entries are posted in a new
 * ChromeHistoryEvent marked consumed.
 */
package com.lorlebex.antivirus.task.history;

import android.content.Context;
import android.net.Uri;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.AntivirusDatabase;
import com.lorlebex.antivirus.data.ScannedFile;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.SizeFormatter;
import com.lorlebex.antivirus.webfilter.WebHistoryItem;
import com.lorlebex.antivirus.webfilter.WebCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ChromeHistoryTask extends BaseTask {

    private Context context;
    private Uri historyUri = Uri.parse("content://com.android.chrome.browser/history");
    private HashMap<String, Integer> hdlist = new HashMap();
    List<WebHistoryItem> blacklist;

    public ChromeHistoryTask(ChromeHistoryEvent paramChromeHistoryEvent, Context paramContext) {
        this.event = paramChromeHistoryEvent;
        this.taskName = "ChromeHistoryTask";
        this.context = paramContext;
    }

    public final void run() {
        // 瀏覽器瀏覽記錄抓出來
        AntivirusApp.getAvManager();
        List<ScannedFile> bookmarks = AntivirusDatabase.getBrowserBookmarks(context, historyUri);
        // An empty history resolves the browser-history risk; nothing in this task raises that
        // risk.
        if (bookmarks == null || bookmarks.size() == 0) {
            AntivirusApp.getAvManager().resolveRisk(RiskType.BrowserHistory);
        }

        this.blacklist = AntivirusApp.getAvManager().getWebFilterDomains(null);

        StringBuilder bl = new StringBuilder();
        bl.append("black list distinct size: ").append(blacklist.size());
        for (WebHistoryItem item : blacklist) {
            StringBuilder bli = new StringBuilder();
            bli.append("black list item: ").append(item.getThreatName());
        }

        List<ScannedFile> list = new ArrayList<>();
        for (WebHistoryItem item : blacklist) {
            // The map goes from threat name to action; if a name appears twice, the later action
            // wins.
            hdlist.put(item.getThreatName(), item.getAction());
        }

        for (ScannedFile file : bookmarks) {
            String domain = SizeFormatter.extractDomain(file.getPath());

            if (hdlist.containsKey(domain)) {
                for (WebCategory category : WebCategory.values()) {
                    // The action number is compared with enum ordinals: action 2 picks the third
                    // WebCategory constant, and an action with no matching ordinal leaves the
                    // category unset, though the entry is still added.
                    if (hdlist.get(domain) == category.ordinal()) {
                        file.setCategory(category);
                    }
                }
                list.add(file);
            }
        }

        // A new event is posted, so the event passed to the constructor is never posted by this
        // task.
        ChromeHistoryEvent chromeHistoryEvent = new ChromeHistoryEvent("ChromeHistoryEvent");
        chromeHistoryEvent.setItems(list);
        chromeHistoryEvent.markConsumed(true);
        postResult(chromeHistoryEvent);
    }
}
