/*
 * Base for per-network managers that share a main-thread handler and a registry of rewarded
 * engines keyed by slot id. register keeps at most one engine per slot by dropping any earlier one
 * first, and findEngine and unregister match slots by equals.
 */
package com.ralrelio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import mobi.melvono.base.ComponentHolder;

public abstract class AdManager {

    private static AdManager instance;

    /** The manager of the native ads, which are shown by the app and need no network manager. */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager() {
                @Override
                protected boolean isAvailable() {
                    return true;
                }
            };
        }
        return instance;
    }

    /** A rendered native ad is used up: the slot's cached ad is dropped, so the next load fetches a new one. */
    public void markRendered(String slotId) {
        NativeAdCache.getInstance().remove(slotId);
    }

    /**
     * The handler is bound to the main looper, so anything posted through it runs on the UI
     * thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected List<Pair<String, RewardAdEngine>> engines = new ArrayList<>();

    /**
     * The context is read from ComponentHolder when the manager is constructed, not on each
     * getContext call.
     */
    private Context context = ComponentHolder.getContext();

    protected Context getContext() {
        return context;
    }

    protected abstract boolean isAvailable();


    /**
     * An existing entry for the slot is removed before the new pair is added, so the newest engine
     * always replaces the old one.
     */
    public void register(String slot, RewardAdEngine engine) {
        RewardAdEngine e = findEngine(slot);
        if (e != null) {
            unregister(slot);
        }
        engines.add(Pair.create(slot, engine));
    }

    /**
     * Only the first matching pair is removed, and the method returns at once, so the loop never
     * advances after the list changes.
     */
    public boolean unregister(String slot) {
        for(Pair<String, RewardAdEngine> p: engines) {
            if (p.first.equals(slot)) {
                engines.remove(p);
                return true;
            }
        }
        return false;
    }

    protected RewardAdEngine findEngine(String slot) {
        for(Pair<String, RewardAdEngine> p: engines) {
            if (p.first.equals(slot)) {
                return p.second;
            }
        }
        return null;
    }

}
