package com.ralrelio;

import java.util.ArrayList;

/**
 * Process-wide singleton that holds a list of marker-interface listeners. Adding and removing both
 * lock on the list, so calls from different threads do not interleave.
 */
public class ListenerRegistry {
    public interface RegistryListener {
    }

    private static volatile ListenerRegistry instance;

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    private ArrayList<RegistryListener> listeners = new ArrayList<>();

    public void addListener(RegistryListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(RegistryListener listener) {
        synchronized (listeners) {
            // Removes only the first equal entry, so a listener that was added twice stays
            // registered once.
            listeners.remove(listener);
        }
    }
}
