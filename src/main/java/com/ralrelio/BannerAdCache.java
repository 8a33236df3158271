/*
 * Process-wide holder for the latest banner ad per slot id, created lazily with double-checked
 * locking on a volatile field. Entries stay until they are replaced or removed, and the backing
 * HashMap has no locking of its own.
 */
package com.ralrelio;

import java.util.HashMap;
import java.util.Map;

import mobi.melvono.base.BannerAdData;

public class BannerAdCache
{
    private static volatile BannerAdCache instance;
    private Map<String, BannerAdData> cache;

    public BannerAdCache()
    {
        cache = new HashMap<>();
    }

    public static BannerAdCache getInstance()
    {
        if (instance == null) {
            synchronized (BannerAdCache.class) {
                if (instance == null) {
                    instance = new BannerAdCache();
                }
            }
        }
        return instance;
    }

    public void put(String slotId, BannerAdData ad) {
        if (cache.containsKey(slotId)) {
            cache.remove(slotId);
        }

        cache.put(slotId, ad);
    }

    public BannerAdData get(String slotId) {
        return cache.get(slotId);
    }

    public boolean remove(String slotId) {
        // Returns false both for an absent slot and for a slot stored with a null ad.
        return cache.remove(slotId) != null;
    }
}
