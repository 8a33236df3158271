package com.milevio.tasks;

import java.util.List;

/**
 * The upload body: {"events":[...]}.
 */
public class ProcessUpTimeBatch {
    public List<ProcessUpTimeEvent> events;
}
