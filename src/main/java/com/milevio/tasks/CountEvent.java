package com.milevio.tasks;

/**
 * A countable event: key is the event's JSON, count how many times it happened, timestamp when it was last counted.
 */
public class CountEvent {
    public String key;
    public int count;
    public long timestamp;
}
