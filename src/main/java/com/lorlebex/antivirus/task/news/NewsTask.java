/*
 * Fetches threat reports from the server and posts them on the NewsRequest together with the count
 * the server returned.
 */
package com.lorlebex.antivirus.task.news;

import android.util.Pair;

import com.lorlebex.antivirus.data.ThreatReport;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.ServerApi;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 用于异步处理威胁信息
 */
public final class NewsTask extends BaseTask {

    ArrayList<ThreatReport> items = new ArrayList<>();

    int count2 = 0;

    public NewsTask(NewsRequest req) {
        event = req;
        taskName = "NewsTask";
    }

    @Override
    public void run() {
        super.run();
        Pair pair = ServerApi.fetchNews();
        // Copies the reply's second element into a new list. A null reply or a null second element
        // throws a NullPointerException here, so nothing is posted.
        items = new ArrayList<>((Collection<? extends ThreatReport>) pair.second);
        count2 = ((Integer) pair.first).intValue();
        ((NewsRequest) event).setCount(count2);
        ((NewsRequest) event).setItems(items);
        event.markConsumed(true);
        postResult(event);
    }
}
