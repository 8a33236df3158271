/*
 * Base type for one rewarded-ad network inside RewardAdController's flow. Each instance is built
 * for a single sequence-flow item and keeps the caller's load and show listeners, which subclasses
 * use to report results. The controller calls load, isReady or show depending on the action and
 * treats a false result or an exception as a reason to try the next item.
 */
package com.ralrelio;

import android.content.Context;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

public abstract class RewardAdEngine {

    /**
     * These are the three operations RewardAdController can run over a flow; each call carries
     * exactly one of them.
     */
    public enum ActionType {
        ACTION_LOAD, ACTION_ISREADY, ACTION_SHOW
    }

    private Context context;

    private AdConfigBean.SequenceFlowItem adConfig;

    private AdLoadListener loadListener;
    private AdShowListener showListener;
    /**
     * slotId and flowIndex are public and not set by this class; -1 marks that no flow index has
     * been assigned.
     */
    public String slotId;
    public int flowIndex = -1;

    /**
     * Either listener may be null, depending on which action created the engine.
     */
    public RewardAdEngine(Context context, AdConfigBean.SequenceFlowItem adConfig, AdLoadListener loadListener, AdShowListener showListener) {
        this.context = context;
        this.adConfig = adConfig;
        this.loadListener = loadListener;
        this.showListener = showListener;
    }

    protected Context getContext() {
        return context;
    }

    protected abstract DspType getDspType();

    /**
     * Returning false makes the controller try the next flow item for the load action.
     */
    public abstract boolean load(String slotId, int flowIndex);

    public abstract boolean isReady(String slotId);

    public abstract void show(String slotId);

    public abstract void notifyLoaded(String unitId);

    public AdConfigBean.SequenceFlowItem getAdConfig() {
        return adConfig;
    }


    public AdLoadListener getLoadListener() {
        return loadListener;
    }

    public AdShowListener getShowListener() {
        return showListener;
    }
}
