package com.milevio.tasks;

/**
 * The time a process ran since its previous record; firstLaunch is 1 for the first record of the process.
 */
public class ProcessUpTimeEvent {
    String processName;
    long duration;
    long firstLaunch;

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFirstLaunch(long firstLaunch) {
        this.firstLaunch = firstLaunch;
    }
}
