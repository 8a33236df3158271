package com.milevio.tasks;

import java.util.Map;

/**
 * One analytics event, stored and uploaded as its JSON.
 */
public class Event {
    private String cat;
    private String act;
    private String lab;
    private String val;
    private String extra;
    private String eid;
    private long time;
    private int versionCode;
    private int count;
    private long timestamp;
    private Map<String, String> properties;

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public void setLab(String lab) {
        this.lab = lab;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Fills the fields common to all events: the user properties kept so far. Leaves the event's own fields alone.
     */
    public void fillDefaults() {
        properties = PropertyPayload.kept();
    }
}
