/*
 * Process-wide store of the last loaded interstitial per slot id, created lazily with
 * double-checked locking. AdLoader2 puts each successful load here, replacing any earlier ad for
 * that slot. The backing HashMap has no synchronisation of its own.
 */
package com.ralrelio;

import java.util.HashMap;
import java.util.Map;

import mobi.melvono.base.InterstitialAdData;

public class InterstitialAdCache
{
    private static volatile InterstitialAdCache instance;
    private Map<String, InterstitialAdData> cache;

    public InterstitialAdCache()
    {
        cache = new HashMap<>();
    }

    public static InterstitialAdCache getInstance()
    {
        if (instance == null) {
            synchronized (InterstitialAdCache.class) {
                if (instance == null) {
                    instance = new InterstitialAdCache();
                }
            }
        }
        return instance;
    }

    public void put(String slotId, InterstitialAdData ad) {
        if (cache.containsKey(slotId)) {
            cache.remove(slotId);
        }

        cache.put(slotId, ad);
    }

    public InterstitialAdData get(String slotId) {
        return cache.get(slotId);
    }

    public boolean remove(String slotId) {
        // True only when a non-null ad was stored for the slot.
        return cache.remove(slotId) != null;
    }
}
