/*
 * Process-wide store of the most recently loaded native ad per slot id, shared by every load call.
 * The loader reads it before each engine load and writes to it after each fill.
 */
package com.ralrelio;

import java.util.HashMap;
import java.util.Map;

import mobi.melvono.base.NativeAdData;

public class NativeAdCache {

    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully built
     * instance.
     */
    private static volatile NativeAdCache instance;

    private Map<String, NativeAdData> ads = new HashMap<>();

    public static NativeAdCache getInstance() {
        if (instance == null) {
            synchronized (NativeAdCache.class) {
                if (instance == null) {
                    instance = new NativeAdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Removing the key first leaves the same end state as a plain put: one entry per slot, holding
     * the latest ad.
     */
    public void put(String slot, NativeAdData adData) {
        if (ads.containsKey(slot)) {
            ads.remove(slot);
        }
        ads.put(slot, adData);
    }

    public NativeAdData get(String slot) {
        return ads.get(slot);
    }

    public boolean remove(String slot) {
        // This returns true only when an entry existed for the slot.
        return ads.remove(slot) != null;
    }


}
