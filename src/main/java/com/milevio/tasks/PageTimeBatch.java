package com.milevio.tasks;

import java.util.List;

/**
 * The upload body: {"events":[...]}.
 */
public class PageTimeBatch {
    public List<PageLifeEvent> events;
}
