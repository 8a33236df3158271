package com.milevio.tasks;

/**
 * A page entered (type 0, at timestamp) or the time spent on a page (type 1, duration in ms).
 */
public class PageLifeEvent {
    private String pageName;
    private int type;
    private long timestamp;
    private long duration;

    public PageLifeEvent(String pageName, int type, long timestamp, long duration) {
        this.pageName = pageName;
        this.type = type;
        this.timestamp = timestamp;
        this.duration = duration;
    }

    public String getPageName() {
        return pageName;
    }

    public int getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }
}
