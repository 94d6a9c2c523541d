/*
 * Carries a news fetch to NewsTask and back. The task fills in the count and the list of threat
 * reports from the server's reply before posting. Only the items have a getter.
 */
package com.lorlebex.antivirus.task.news;

import com.lorlebex.antivirus.data.ThreatReport;
import com.lorlebex.antivirus.event.message.TextMessage;

import java.util.ArrayList;

/**
 * 请求异步处理得到相关威胁信息
 */
public final class NewsRequest extends TextMessage {
    public NewsRequest(String text) {
        super(text);
    }

    private int count;
    private ArrayList<ThreatReport> items;

    public final void setCount(int value) {
        count = value;
    }

    public final ArrayList<ThreatReport> getItems() {
        return items;
    }

    public final void setItems(ArrayList<ThreatReport> items) {
        this.items = items;
    }
}
