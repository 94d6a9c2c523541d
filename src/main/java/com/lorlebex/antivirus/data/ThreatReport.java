package com.lorlebex.antivirus.data;

import java.util.Date;
import java.util.List;

/**
 * A security news entry.
 */
public final class ThreatReport {

    private final String id;
    private final Date date;
    private final String subject;
    private final List<String> keywords;
    private final String tagline;
    private final String author;
    private final String source;
    private final String content;
    private final String imageUrl;
    private final String linkUrl;
    private final String videoUrl;
    private NewsCategory status;

    public ThreatReport(String id, Date date, String subject, List<String> keywords, String tagline,
                        String author, String source, String content, String imageUrl,
                        String linkUrl, String videoUrl) {
        this.id = id;
        this.date = date;
        this.subject = subject;
        this.keywords = keywords;
        this.tagline = tagline;
        this.author = author;
        this.source = source;
        this.content = content;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.videoUrl = videoUrl;
    }

    public String getId() {
        return id;
    }

    public Date getDate() {
        return date;
    }

    public String getSubject() {
        return subject;
    }

    public String getTagline() {
        return tagline;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public NewsCategory getStatus() {
        return status;
    }

    public void setStatus(NewsCategory status) {
        this.status = status;
    }
}
