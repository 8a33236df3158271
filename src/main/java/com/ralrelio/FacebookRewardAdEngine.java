/*
 * Ties one flow item's Facebook rewarded unit to the shared FacebookRewardAdManager, which keeps
 * one loader per unit id. load first checks that the manager is initialised; if not, it starts
 * init and fails this flow. Otherwise it asks isReady, which answers true from an already loaded
 * loader, or starts a load and returns false so the loaded event arrives later through
 * notifyLoaded. Every load, isReady and show call overwrites slotId, so callbacks report the slot
 * of the latest call.
 */
package com.ralrelio;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dotc.ll.LocalLog;
import com.dotc.ll.LocalLogTag;

import mobi.melvono.base.AdLoadListener;
import mobi.melvono.base.AdShowListener;
import mobi.melvono.base.DspType;

/**
 * The Facebook rewarded engine: loads through the placement's FacebookRewardLoader (kept by the manager) and shows
 * it; the manager's LoaderListener turns the loader's events into the listeners' calls.
 */
@LocalLogTag("FacebookRewardAdEngine")
public class FacebookRewardAdEngine extends RewardAdEngine {
    private String unitId;

    public FacebookRewardAdEngine(Context context, AdConfigBean.SequenceFlowItem item, AdLoadListener loadListener, AdShowListener showListener) {
        super(context, item, loadListener, showListener);
        // Read once here; every loader lookup below uses this id.
        unitId = getAdConfig().getAdUnitId();
    }

    @Override
    protected DspType getDspType() {
        return DspType.FACEBOOK_REWARD;
    }

    @Override
    public boolean load(String slotId, int flowIndex) {
        this.slotId = slotId;
        this.flowIndex = flowIndex;
        if (!FacebookRewardAdManager.getInstance().isInitialized()) {
            if (getLoadListener() != null) {
                getLoadListener().onError(slotId, "dsp not init");
            }
            LocalLog.d("OperateAdByEngine flow dsp not init  slotId:" + slotId + " flow:" + flowIndex);
            AdEventReporter.reportRewardOperateSequenceFailed(slotId, String.valueOf(flowIndex), " dsp not init  dsp name:" + getDspType(), ActionType.ACTION_LOAD.toString());
            // Init is started so a later attempt can succeed, but this call still returns false.
            FacebookRewardAdManager.getInstance().init();
            return false;
        }
        // True only when this unit's loader already holds an ad, in which case the listener hears
        // onLoad at once.
        if (isReady(slotId)) {
            notifyLoaded(unitId);
            return true;
        }
        return false;
    }

    @Override
    public boolean isReady(String slotId) {
        this.slotId = slotId;
        FacebookRewardAdManager manager = FacebookRewardAdManager.getInstance();
        FacebookRewardLoader loader = manager.getLoader(unitId);
        // An ad that is already loaded is reused without a new request.
        if (loader != null && loader.isLoaded()) {
            return true;
        }
        // The loader is created once per unit id and kept by the manager, so engines for the same
        // unit share it.
        if (loader == null) {
            loader = new FacebookRewardLoader(getContext(), unitId, manager.loaderListener);
            manager.registerLoader(unitId, loader);
        }
        // Registered only when there is a load listener, so the manager can route this loader's
        // loaded event back to this engine.
        if (getLoadListener() != null) {
            manager.register(unitId, this);
        }
        AdEventReporter.reportRewardRequest(DspType.FACEBOOK_REWARD.toString(), "load");
        // Returns false even though a load has begun; the result arrives later.
        loader.load();
        return false;
    }

    @Override
    public void show(String slotId) {
        this.slotId = slotId;
        FacebookRewardAdManager manager = FacebookRewardAdManager.getInstance();
        FacebookRewardLoader loader = manager.getLoader(unitId);
        if (loader == null || !loader.isLoaded()) {
            if (getShowListener() != null) {
                getShowListener().onError(slotId, "facebook show Ad failed, ad is not loaded");
            }
            return;
        }
        manager.register(unitId, this);
        // Recorded on the manager just before show is called.
        manager.pendingShow = new Pair<>(slotId, this);
        AdEventReporter.reportRewardRequestShow(DspType.FACEBOOK_REWARD.toString());
        loader.show();
    }

    @Override
    public void notifyLoaded(String unitId) {
        // Nothing is reported until load or isReady has set a slot, or when there is no load
        // listener.
        if (!TextUtils.isEmpty(slotId) && getLoadListener() != null) {
            getLoadListener().onLoad(slotId);
            AdEventReporter.reportRewardLoadLoaded(slotId, flowIndex, DspType.FACEBOOK_REWARD.toString(), unitId);
        }
    }
}
