package com.milevio.tasks;

import java.util.List;

/**
 * The upload body: {"events":[...]}.
 */
public class EventBatch {
    public List<Event> events;
}
